package app.core;

/**
 * Receives the result of a request on the main thread: the parsed object, or the exception that
 * the call or the parsing ended with.
 */
public interface ResultCallback2 {
    void onSuccess(Object result);

    void onError(Exception e);
}
