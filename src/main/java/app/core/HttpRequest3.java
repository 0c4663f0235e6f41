/*
 * Request description holding a url, headers, a body parser and two timeouts. It can be created
 * only through its private constructor, which copies the url, headers and body from a Builder. The
 * method is fixed to GET, and both timeouts start at 5000.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public final class HttpRequest3 {
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final UpdateInfoParser body;
    /**
     * The timeouts are non-final, unlike the other fields, so they can be changed after
     * construction.
     */
    public int readTimeout;
    public int connectTimeout;

    private HttpRequest3(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        // The method is not taken from the builder; every request is GET.
        this.method = "GET";
        this.body = builder.body;
        this.readTimeout = 5000;
        this.connectTimeout = 5000;
    }

    public static class Builder {

        public String url = null;
        public Map<String, String> headers;
        public Context context = null;

        public UpdateInfoParser body;

        public Builder(Context context) {
            // Only the application context is kept, so the builder does not hold on to the Context
            // passed in, such as an Activity.
            this.context = context.getApplicationContext();
        }
    }
}
