package app.core;

/**
 * Exception that does not capture a stack trace.
 */
public abstract class StacklessException extends Exception {

    @Override
    public final Throwable fillInStackTrace() {
        // Returning without capturing skips stack capture, which makes these cheap to create.
        return this;
    }
}
