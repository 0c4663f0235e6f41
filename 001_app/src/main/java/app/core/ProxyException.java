package app.core;

/**
 * A RequestError built from either a cause or a NetworkResponse2.
 */
public class ProxyException extends RequestError {

    public ProxyException(Throwable cause) {
        super(cause);
    }

    public ProxyException(NetworkResponse2 response) {
        super(response);
    }
}
