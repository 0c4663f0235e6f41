package app.core;

/**
 * Adds no behaviour; the response goes straight to BaseException (VolleyError).
 */
public class NetworkRequest extends BaseException {

    public NetworkRequest(final HttpResponse response) {
        super(response);
    }
}
