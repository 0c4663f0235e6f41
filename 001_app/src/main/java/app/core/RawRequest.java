package app.core;

/**
 * Passes the network response to VolleyError and adds no state of its own.
 */
public class RawRequest extends VolleyError {
    public RawRequest(NetworkResponse2 response) {
        super(response);
    }
}
