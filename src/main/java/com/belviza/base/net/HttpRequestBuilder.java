package com.belviza.base.net;

import android.content.Context;

/**
 * Builds an {@link HttpRequest}.
 */
public class HttpRequestBuilder {

    private final HttpRequest request = new HttpRequest();

    public HttpRequestBuilder(Context context) {
    }

    /** HttpRequest.METHOD_GET or METHOD_POST. */
    public HttpRequestBuilder setMethod(int method) {
        request.method = method;
        return this;
    }

    /** The body is JSON. */
    public HttpRequestBuilder asJson() {
        request.json = true;
        return this;
    }

    public HttpRequestBuilder setUrl(String url) {
        request.url = url;
        return this;
    }

    public HttpRequestBuilder setBody(String body) {
        request.body = body;
        return this;
    }

    /**
     * The version of the copy the caller has cached: the server answers "not modified" (and no
     * listener is told) when it still holds that version.
     */
    public HttpRequestBuilder setCacheVersion(String version) {
        request.cacheVersion = version;
        return this;
    }

    public HttpRequestBuilder setConnectTimeout(int timeout) {
        request.connectTimeout = timeout;
        return this;
    }

    public HttpRequestBuilder setReadTimeout(int timeout) {
        request.readTimeout = timeout;
        return this;
    }

    public HttpRequestBuilder setResponseListener(HttpRequest.ResponseListener listener) {
        request.responseListener = listener;
        return this;
    }

    public HttpRequestBuilder setErrorListener(HttpRequest.ErrorListener listener) {
        request.errorListener = listener;
        return this;
    }

    public HttpRequest build() {
        return request;
    }
}
