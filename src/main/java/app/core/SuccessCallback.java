package app.core;

/**
 * The end of a request that brings no data to its caller: it worked or it failed.
 */
public interface SuccessCallback {
    void onSuccess();

    void onFail();
}
