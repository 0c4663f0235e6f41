package app.core;

/**
 * Base of the request errors: carries the response that failed, when there is one.
 */
public class BaseException extends Exception {
    public final HttpResponse networkResponse;

    public BaseException() {
        networkResponse = null;
    }

    public BaseException(HttpResponse response) {
        networkResponse = response;
    }

    public BaseException(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
