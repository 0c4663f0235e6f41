package app.core;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) throws IOException {
        InterceptorChain realChain = (InterceptorChain) chain;
        ExchangeCodec httpCodec = realChain.codec;
        StreamAllocation streamAllocation = realChain.streamAllocation;
        HttpConnection connection = realChain.connection;
        HttpRequest request = realChain.request;

        long sentRequestMillis = System.currentTimeMillis();

        httpCodec.writeRequestHeaders(request);

        HttpResponse.Builder responseBuilder = null;
        if (CommonUtils.permitsRequestBody(request.method) && request.body != null) {
            // With an "Expect: 100-continue" header, read the interim response before sending the body.
            if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                httpCodec.flushRequest();
                responseBuilder = httpCodec.readResponseHeaders(true);
            }

            // Write the request body if the "Expect: 100-continue" expectation was met.
            if (responseBuilder == null) {
                long contentLength = ((ByteArrayBody) request.body).byteCount;
                CountingSink requestBodyOut = new CountingSink(httpCodec.createRequestBody(request, contentLength));
                BufferSink bufferedRequestBody = new BufferSink(requestBodyOut);
                ByteArrayBody requestBody = (ByteArrayBody) request.body;
                bufferedRequestBody.write(requestBody.content, requestBody.offset, requestBody.byteCount);
                bufferedRequestBody.close();
            } else if (!connection.isMultiplexed()) {
                // The expectation wasn't met: keep this connection from carrying new streams.
                streamAllocation.noNewStreams();
            }
        }
        httpCodec.finishRequest();
        if (responseBuilder == null) {
            responseBuilder = httpCodec.readResponseHeaders(false);
        }
        responseBuilder.request = request;
        responseBuilder.handshake = streamAllocation.connection().handshake;
        responseBuilder.sentRequestAtMillis = sentRequestMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();

        HttpResponse response = responseBuilder.build();

        int code = response.code;

        HttpResponse.Builder newBuilder;
        if (forWebSocket && code == 101) {
            // Connection is upgrading, but interceptors still get a non-null response body.
            newBuilder = new HttpResponse.Builder(response);
            newBuilder.body = ResponseBody.EMPTY;
        } else {
            newBuilder = new HttpResponse.Builder(response);
            newBuilder.body = httpCodec.openResponseBody(response);
        }

        HttpResponse newResponse = newBuilder.build();

        if (!"close".equalsIgnoreCase(newResponse.request.headers.get("Connection"))) {
            String c = newResponse.headers.get("Connection");
            if ("close".equalsIgnoreCase(c != null ? c : null)) {
                streamAllocation.noNewStreams();
            }
        } else {
            streamAllocation.noNewStreams();
        }

        if ((code == 204 || code == 205) && newResponse.body.contentLength() > 0) {
            throw new ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + newResponse.body.contentLength());
        }

        return newResponse;
    }

    public static final class CountingSink extends ForwardingSink {
        public long bytesWritten;

        public CountingSink(ByteSink delegate) {
            super(delegate);
        }

        @Override
        public void write(BufferSegment source, long byteCount) {
            super.write(source, byteCount);
            bytesWritten += byteCount;
        }
    }
}
