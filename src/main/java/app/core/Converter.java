/*
 * Generic one-way conversion from a value of type T to a result of type R.
 */
package app.core;

public interface Converter<T, R> {

    R convert(T value);
}
