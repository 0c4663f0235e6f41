package com.belviza.base.net;

/**
 * A request of the plug-in's own HTTP client (see {@link HttpRequestBuilder},
 * {@link HttpRequestManager}).
 */
public class HttpRequest {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /** Told the answer's text. */
    public interface ResponseListener {
        void onResponse(String response);
    }

    /** Told why the request failed. */
    public interface ErrorListener {
        void onError(Exception error);
    }

    int method = METHOD_GET;
    boolean json;
    String url;
    String body;
    String cacheVersion;
    int connectTimeout = 10000;
    int readTimeout = 10000;
    ResponseListener responseListener;
    ErrorListener errorListener;

    HttpRequest() {
    }

    public String getUrl() {
        return url;
    }
}
