package app.core;

/**
 * The server answered with an error code (5xx, or another code that is no success).
 */
public class ServerError extends BaseException {
    public ServerError(HttpResponse response) {
        super(response);
    }
}
