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
        // A listener that is not cancelled gets onSuccess with the response when request()
        // returns, and onFailed with "request failed" when it throws.
        boolean isSuc = false;
        String error = "";
        HttpRequest request = new HttpRequest();
        try {
            String result = request.request(key, value);
            isSuc = true;
            if (listener != null && !listener.isCancelled()) listener.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            error = "request failed";
        } finally {
            if (!isSuc && listener != null && !listener.isCancelled()) listener.onFailed(error);
        }
    }
}
