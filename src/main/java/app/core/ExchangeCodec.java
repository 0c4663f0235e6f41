/*
 * Declares the steps one HTTP exchange goes through: a sink for the request body, writing,
 * flushing and finishing the request, reading response headers, opening the response body, and
 * cancelling.
 */
package app.core;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface ExchangeCodec {

    ByteSink createRequestBody(Request request, long contentLength);

    void writeRequestHeaders(Request request) throws IOException;

    void flushRequest();

    void finishRequest();

    Response.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException, StreamResetException;

    ResponseBody openResponseBody(Response response);

    void cancel();

}
