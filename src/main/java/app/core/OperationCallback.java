package app.core;

/**
 * Told the outcome of a DataService request.
 */
public interface OperationCallback {
}
