package com.belviza.tvlive2.common.net;

/**
 * Where and how a request goes: its address, method (0 GET, 1 POST) and body.
 */
public class RequestParams {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private String url;
    private int method = METHOD_GET;
    private String body;

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestParams setBody(String body) {
        this.body = body;
        return this;
    }

    String getUrl() {
        return url;
    }

    int getMethod() {
        return method;
    }

    String getBody() {
        return body;
    }
}
