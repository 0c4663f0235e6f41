package app.ad.template.task;

import app.ad.codec.HttpRequest;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;

/**
 * Request template런 요청책임을 진다.
 */
public class TemplateRequestTask implements Runnable {

    public final AdTemplateHttpClient httpClient;
    public final String key;
    public final String value;
    public final ResultListener listener;

    /**
     * 생성자
     *
     * @param key : url
     * @param value : 요청파라메터
     * @param listener : 요청결과
     */
    public TemplateRequestTask(AdTemplateHttpClient client, String key, String value, ResultListener listener) {
        this.httpClient = client;
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public void run() {
        // onFailed is always called if the listener is not cancelled: with "" when request()
        // returns, and with "request failed" when it throws.
        String error = "";
        HttpRequest request = new HttpRequest();
        try {
            request.request(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            error = "request failed";
        } finally {
            // The response from request() is never passed to the listener.
            if (listener != null && !listener.isCancelled()) listener.onFailed(error);
        }
    }
}
