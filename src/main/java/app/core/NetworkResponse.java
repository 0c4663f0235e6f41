/*
 * Immutable holder for an HTTP status, headers and an optional body stream with its length. The
 * two-argument constructor means no body: length -1 and a null stream.
 */
package app.core;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class NetworkResponse
{
	public final int statusCode;
	public final int contentLength;
	public final InputStream body;
	public final List<HttpHeader> headers;
	
    public NetworkResponse(int statusCode, List<HttpHeader> headers) {
        this(statusCode, headers, -1, null);
    }

    public NetworkResponse(int statusCode, List<HttpHeader> headers, int contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.body = body;
    }

    public final List<HttpHeader> getHeaders() {
        // The read-only view still shows later changes to the list passed in.
        return Collections.unmodifiableList(this.headers);
    }
}
