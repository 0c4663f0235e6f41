package app.core;

/**
 * Has a single method, so a lambda can supply it.
 */
public interface ErrorLogger {
    /**
     * handle error with msg & error
     * @param msg error message
     * @param error error info
     */
    void logError(String msg, Throwable error);
}
