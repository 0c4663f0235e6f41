package app.core;

/**
 * Turns the text of a server answer into a T.
 */
public abstract class BaseParser<T> {
    public abstract T parse(String response) throws Exception;
}
