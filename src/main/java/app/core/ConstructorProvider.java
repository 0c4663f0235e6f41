package app.core;

/**
 * Makes a new, empty instance of one type (a collection, a map, or a class with a no-argument
 * constructor) for the reader that fills it.
 */
public interface ConstructorProvider<T> {
    T create();
}
