/*
 * Sends an HTTP request by method code, URI and headers, and returns its response.
 */
package app.core;

import java.io.IOException;
import java.util.List;

public interface HttpRequester {

    public NetworkResponse execute(int method, String uri, List<HttpHeader> headers) throws IOException;

}
