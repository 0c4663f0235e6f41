/*
 * Request settings for one fixed url, starting at timeoutMs 15000, UTF-8, redirects followed and
 * contentLength -1; userAgent and referer start null.
 */
package app.core;

public class HttpRequestConfig {

    public int timeoutMs;
    public boolean followRedirects;
    public String charset;
    public long contentLength;
    public final String url;
    public String userAgent;
    public String referer;

    public HttpRequestConfig(String url) {
        this.timeoutMs = 15000;
        this.charset = "UTF-8";
        this.contentLength = -1;
        this.followRedirects = true;
        this.url = url;
    }
}
