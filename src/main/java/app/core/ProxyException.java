package app.core;

/**
 * A RequestError built from either a cause or a HttpResponse.
 */
public class ProxyException extends BaseException {

    public ProxyException(Throwable cause) {
        super(cause);
    }

    public ProxyException(HttpResponse response) {
        super(response);
    }
}
