package app.core;

/**
 * Adds no behaviour; the response goes straight to BaseRequest.
 */
public class NetworkRequest extends BaseRequest {

    public NetworkRequest(final HttpResponse response) {
        super(response);
    }
}
