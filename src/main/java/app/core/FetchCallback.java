package app.core;

/**
 * The end of a favorite sync: the server's answer, or an error (the change is kept for a retry).
 */
public interface FetchCallback {
    void onResult(Object result);

    void onError();
}
