package app.core;

/**
 * Callback with a success path that receives a string and an error path that receives a throwable.
 */
public interface ResultCallback5 {
    void onSuccess(String data);

    void onError(Throwable error);
}
