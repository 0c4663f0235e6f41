package app.core;

/**
 * Retry policy for a request.
 */
public abstract interface RetryPolicy {
}
