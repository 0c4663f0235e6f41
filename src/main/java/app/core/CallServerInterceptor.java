/*
 * Performs the last network step of an OkHttp call through the chain's Exchange: it writes the
 * request headers and any body, reads the response headers and attaches a response body stream. It
 * handles the Expect: 100-continue handshake, skips an unrequested 100 interim response, gives
 * WebSocket upgrades an empty body, and stops new exchanges on the connection when either side
 * sends Connection: close. CountingSink wraps the request body sink and totals the bytes written
 * through it.
 */
package app.core;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // OkHttp 3.14's Exchange carries the codec, the stream allocation and the connection.
        Exchange httpCodec = realChain.exchange();
        Request request = realChain.request();

        // Taken before the headers are written and reused if a second response has to be read.
        long sentRequestMillis = System.currentTimeMillis();

        httpCodec.writeRequestHeaders(request);

        Response.Builder responseBuilder = null;
        // A body is only sent when the method allows one and the request actually has one; other
        // requests go straight to noRequestBody.
        if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
            // With an "Expect: 100-continue" header, read the interim response before sending the body.
            if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
                httpCodec.flushRequest();
                // With true, readResponseHeaders returns null when the server answers 100
                // Continue, so responseBuilder stays null and the body is sent; a final response
                // here means the body is skipped.
                responseBuilder = httpCodec.readResponseHeaders(true);
            }

            // Write the request body if the "Expect: 100-continue" expectation was met.
            if (responseBuilder == null) {
                CountingSink requestBodyOut = new CountingSink(httpCodec.createRequestBody(request, false));
                // Closing the buffered sink flushes all body bytes through CountingSink into the
                // exchange before the request is finished.
                BufferedSink bufferedRequestBody = Okio.buffer(requestBodyOut);
                request.body().writeTo(bufferedRequestBody);
                bufferedRequestBody.close();
            } else {
                // No body is sent: the Exchange counts the request as done.
                httpCodec.noRequestBody();
                if (!httpCodec.connection().isMultiplexed()) {
                    // The expectation wasn't met: keep this connection from carrying new streams.
                    httpCodec.noNewExchangesOnConnection();
                }
            }
        } else {
            httpCodec.noRequestBody();
        }
        // The request must be fully flushed before the response headers are read below.
        httpCodec.finishRequest();
        if (responseBuilder == null) {
            // Only read here when the expectation branch did not already produce a response.
            responseBuilder = httpCodec.readResponseHeaders(false);
        }
        responseBuilder.request(request);
        responseBuilder.handshake(httpCodec.connection().handshake());
        responseBuilder.sentRequestAtMillis(sentRequestMillis);
        responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());

        Response response = responseBuilder.build();

        int code = response.code();
        // Example: a request without Expect that gets "100 Continue" first reads headers twice,
        // and the second read's code (say 200) is the one used below.
        if (code == 100) {
            // The server sent a 100 Continue although none was asked for: read the actual response.
            responseBuilder = httpCodec.readResponseHeaders(false);
            responseBuilder.request(request);
            responseBuilder.handshake(httpCodec.connection().handshake());
            responseBuilder.sentRequestAtMillis(sentRequestMillis);
            responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
            response = responseBuilder.build();
            code = response.code();
        }

        Response.Builder newBuilder;
        // Only a WebSocket call with code 101 gets the empty body; every other response gets a
        // stream opened from the exchange.
        if (forWebSocket && code == 101) {
            // Connection is upgrading, but interceptors still get a non-null response body.
            newBuilder = response.newBuilder();
            newBuilder.body(Util.EMPTY_RESPONSE);
        } else {
            newBuilder = response.newBuilder();
            newBuilder.body(httpCodec.openResponseBody(response));
        }

        Response newResponse = newBuilder.build();

        // Either a request or a response Connection: close header marks the connection as taking
        // no new exchanges after this one.
        if (!"close".equalsIgnoreCase(newResponse.request().header("Connection"))) {
            String c = newResponse.header("Connection");
            if ("close".equalsIgnoreCase(c != null ? c : null)) {
                httpCodec.noNewExchangesOnConnection();
            }
        } else {
            httpCodec.noNewExchangesOnConnection();
        }

        // 204 and 205 responses must carry no body; an unknown length (-1) passes, a positive one
        // throws.
        if ((code == 204 || code == 205) && newResponse.body().contentLength() > 0) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + newResponse.body().contentLength());
        }

        return newResponse;
    }

    /**
     * Forwards each write unchanged and adds its byteCount to bytesWritten after the delegate
     * accepts it.
     */
    public static final class CountingSink extends ForwardingSink {
        public long bytesWritten;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
        }
    }
}
