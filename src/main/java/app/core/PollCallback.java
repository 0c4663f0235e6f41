package app.core;

/**
 * The end of a poll: the parsed answer, a timeout, or the server's error code and message.
 */
public interface PollCallback {
    void onResult(Object result);

    void onTimeout();

    void onError(int errorCode, String errorMessage);
}
