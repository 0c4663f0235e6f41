package app.core;

/**
 * The request timed out.
 */
public class TimeoutError extends BaseException {
}
