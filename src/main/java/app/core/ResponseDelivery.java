package app.core;

/**
 * Hands a request's result or error to its listener.
 */
public interface ResponseDelivery {
    void postResponse(Request<?> request, LoadResult<?> response);

    void postError(Request<?> request, BaseException error);
}
