package com.belviza;

import app.core.HttpRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A request of the play-URL sources to a site, on the project's HttpRequest. The connection is
 * made at once, so that callers can set its properties before the request is sent; reading the
 * body sends it. Failures throw HttpRequest.RequestException.
 */
public class WebRequest extends HttpRequest {

    public WebRequest(CharSequence url, String method) {
        super(url, method);
        getConnection();
    }

    public static WebRequest get(CharSequence url) {
        return new WebRequest(url, "GET");
    }

    public WebRequest header(String name, String value) {
        getConnection().setRequestProperty(name, value);
        return this;
    }

    public WebRequest headers(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            header(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public WebRequest userAgent(String userAgent) {
        return header("User-Agent", userAgent);
    }

    public WebRequest acceptCharset(String charset) {
        return header("Accept-Charset", charset);
    }

    /**
     * The body in the charset its Content-Type names (UTF-8 when none).
     */
    public String body() {
        return readString();
    }

    /**
     * The body read in the given charset.
     */
    public String body(String charset) {
        try (BufferedInputStream in = openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }
}
