package app.core;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * A request of the RequestQueue: its method and URL, how its answer is parsed
 * (parseNetworkResponse) and delivered (deliverResponse), whether it may be answered from the
 * cache, its retry policy, and its place in the queue (sequence). Errors go to the listener's
 * onError.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /** Request methods. */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    public final int method;
    public final String url;
    public final LoadResult.LoadResultListener<T> errorListener;
    public Integer sequence;
    public RequestQueue requestQueue;
    public boolean shouldCache = true;
    public boolean canceled;
    public boolean responseDelivered;
    public RetryPolicy retryPolicy = new RetryPolicy2();
    public CacheEntry cacheEntry;
    public long startTime;

    public Request(int method, String url, LoadResult.LoadResultListener<T> listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * GET answers are cached under their URL, other methods under method and URL.
     */
    public String getCacheKey() {
        return method == Method.GET ? url : method + "-" + url;
    }

    public void addMarker(String tag) {
        if (ErrorReporter.DEBUG) {
            Log.d(ErrorReporter.TAG, "[" + sequence + "] " + tag + " " + url);
        }
    }

    public void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public void setCacheEntry(CacheEntry entry) {
        cacheEntry = entry;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy instanceof RetryPolicy2 ? ((RetryPolicy2) retryPolicy).timeoutMs : 2500;
    }

    public boolean shouldRetryServerErrors() {
        return false;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * The body sent with POST and PUT; null sends none.
     */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public void markDelivered() {
        responseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    /**
     * Ends the request: it leaves the queue's current requests and the queue's listeners hear of
     * it (event 5).
     */
    public void finish(String tag) {
        addMarker(tag);
        RequestQueue queue = requestQueue;
        if (queue != null) {
            synchronized (queue.currentRequests) {
                queue.currentRequests.remove(this);
            }
            queue.notifyRequestFinished(this, 5);
        }
    }

    public abstract LoadResult<T> parseNetworkResponse(HttpResponse response);

    public abstract void deliverResponse(LoadResult<T> response);

    public void deliverError(LoadResult<T> error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Requests are served in the order they were added.
     */
    @Override
    public int compareTo(Request<T> other) {
        return sequence - other.sequence;
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + url + " " + sequence;
    }
}
