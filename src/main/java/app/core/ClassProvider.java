package app.core;

/**
 * Supplies a Class object through targetClass.
 */
public interface ClassProvider {

    Class<?> targetClass();
}
