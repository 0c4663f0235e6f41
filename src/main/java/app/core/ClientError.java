package app.core;

/**
 * The server answered with a 4xx code.
 */
public class ClientError extends BaseException {
    public ClientError(HttpResponse response) {
        super(response);
    }
}
