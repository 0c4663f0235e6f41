package app.core;

/**
 * Single-method callback carrying a result code, a message and the raw response.
 */
public interface ResultCallback2 {
    public void onResult(int code, String message, String response);
}
