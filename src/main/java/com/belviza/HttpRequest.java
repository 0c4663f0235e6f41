package com.belviza;

/**
 * The request of the site spiders: WebRequest under the short member names they call.
 */
public class HttpRequest extends WebRequest {

    public HttpRequest(CharSequence url, String method) {
        super(url, method);
    }

    /**
     * A GET request of the url.
     */
    public static HttpRequest b(CharSequence url) {
        return new HttpRequest(url, "GET");
    }

    /**
     * Sets a request header.
     */
    public HttpRequest a(String name, String value) {
        header(name, value);
        return this;
    }

    /**
     * Sets the Accept-Charset header.
     */
    public HttpRequest m(String charset) {
        acceptCharset(charset);
        return this;
    }

    /**
     * The body read in the given charset.
     */
    public String b(String charset) {
        return body(charset);
    }
}
