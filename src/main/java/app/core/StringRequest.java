package app.core;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    /**
     * The lock lets cancel() clear the listener without racing deliverResponse().
     */
    private final Object lock = new Object();
    private LoadResult.LoadResultListener<String> listener;

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     */
    public StringRequest(int method, String url, LoadResult.LoadResultListener<String> listener) {
        super(method, url, listener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(LoadResult<String> response) {
        // The listener is copied under the lock and called outside it. After cancel() no callback
        // is made.
        LoadResult.LoadResultListener<String> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public LoadResult<String> parseNetworkResponse(HttpResponse response) {
        String parsed;
        try {
            // ISO-8859-1 is passed as the default charset. If the named charset is unsupported,
            // the platform default is used instead.
            parsed = new String(response.body, Utils.getCharset(response.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.body);
        }
        return new LoadResult<>(parsed, Utils.parseCacheHeaders(response));
    }
}
