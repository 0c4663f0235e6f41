package app.core;

/**
 * Performs a request of the queue over the network.
 */
public interface Network {
    HttpResponse performRequest(Request<?> request) throws BaseException;
}
