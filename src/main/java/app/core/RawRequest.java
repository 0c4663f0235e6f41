/*
 * An exception type built from an HttpResponse.
 */
package app.core;

public class RawRequest extends BaseException {
    public RawRequest(HttpResponse response) {
        super(response);
    }
}
