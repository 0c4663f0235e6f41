package app.core;

import java.io.UnsupportedEncodingException;

/**
 * A request whose body is a JSON string, sent as UTF-8 (Volley's JsonRequest); the parsed answer
 * goes to the listener until the request is cancelled. Subclasses parse the answer.
 */
public abstract class BaseRequest<T> extends Request<T> {
    public static final String PROTOCOL_CHARSET = "utf-8";
    public static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

    private final Object lock = new Object();
    private LoadResult.LoadResultListener<T> listener;
    public final String requestBody;

    public BaseRequest(int method, String url, String requestBody, LoadResult.LoadResultListener<T> listener) {
        super(method, url, listener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void deliverResponse(LoadResult<T> response) {
        LoadResult.LoadResultListener<T> listener;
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
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
