package app.core;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Carries one HTTP exchange: request headers and body out, response headers and body in. cancel()
 * aborts it.
 */
public interface ExchangeCodec {

    ByteSink createRequestBody(HttpRequest request, long contentLength);

    void writeRequestHeaders(HttpRequest request) throws IOException;

    void flushRequest();

    void finishRequest();

    HttpResponse.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException, StreamResetException;

    ResponseBody openResponseBody(HttpResponse response);

    void cancel();

}
