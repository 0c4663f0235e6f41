/*
 * Runs one HttpRequest.requestWithBody call and reports the outcome to a listener. A non-empty
 * response goes to onSuccess. A null or empty response, or an exception, goes to onFailed. No
 * callback is made when the listener is null or has been cancelled.
 */
package app.ad.template.task;

import app.ad.codec.HttpRequest;

import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;

import java.util.Map;

/**
 * HttpRequest.requestWithBody 메소드를 호출하여 결과를 요구한다.
 */
public class MapRequestTask implements Runnable {

    public final AdTemplateHttpClient httpClient;
    public final String url;
    public final Map params;
    public final String body;
    public final ResultListener listener;

    /**
     * 생성자
     *
     * @param client : 위 클라스의 개체
     * @param url : URL주소
     * @param params : 요청파라메터
     * @param body : 요청본문
     * @param listener : 결과을 보내기 위한 처리
     */
    public MapRequestTask(AdTemplateHttpClient client, String url, Map params, String body, ResultListener listener) {
        this.httpClient = client;
        this.url = url;
        this.params = params;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest();
        // Set only once a non-empty response arrives; the finally block reads it to decide whether
        // to report failure.
        boolean isSuc = false;
        String error = "";
        try {
            String result = request.requestWithBody(url, params, body);
            AdTemplateHttpClient.getClientLog(this.httpClient).d("result", result);

            // A null or empty response counts as a failure: isSuc stays false, and finally calls
            // onFailed with error still "".
            if (!TextUtils.isEmpty(result)) {
                isSuc = true;
                // Cancellation is checked right before each callback, so a cancelled listener gets
                // neither outcome.
                if (listener != null && !listener.isCancelled()) {
                    AdTemplateHttpClient.getClientLog(this.httpClient).d("result", "call back object");
                    listener.onSuccess(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown by onSuccess itself, is caught here; the
            // exception's own message is not passed on.
            error = "request failed";
        } finally {
            // finally runs on every path. If onSuccess threw, isSuc is already true, so no
            // onFailed follows and the listener sees only the success call.
            if (!isSuc && listener != null && !listener.isCancelled()) {
                listener.onFailed(error);
            }
        }
    }
}
