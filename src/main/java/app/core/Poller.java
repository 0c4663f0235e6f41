package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for a login QR code (request) and polls a url until the server answers
 * (poll): one poll runs at a time, its answer is parsed by the parser given at creation.
 */
public class Poller<T> {
    public Context context;
    public BaseParser<T> parser;
    public PollingTask2<T> task;

    public Poller(Context context, BaseParser<T> parser) {
        this.context = context;
        this.parser = parser;
    }

    /**
     * Makes ready for a new poll: the one running is cancelled and reports nothing.
     */
    public void init() {
        cancel();
    }

    public void cancel() {
        if (task != null) {
            task.cancelled = true;
            task = null;
        }
    }

    public void poll(String url, Map<String, String> params, int minutes, int interval, PollCallback callback) {
        poll(url, params, minutes, interval, callback, null, null);
    }

    /**
     * Polls url every interval seconds for at most minutes; a signer signs the url before each
     * request.
     */
    public void poll(String url, Map<String, String> params, int minutes, int interval, PollCallback callback,
                     TimeoutPolicy policy, ParamSigner signer) {
        cancel();
        PollingTask2<T> pollingTask = new PollingTask2<>();
        pollingTask.url = url;
        pollingTask.headers = params;
        pollingTask.maxMinutes = minutes;
        pollingTask.pollInterval = interval;
        pollingTask.callback = callback;
        pollingTask.stateListener = policy;
        pollingTask.signer = signer;
        pollingTask.resultParser = parser;
        task = pollingTask;
        pollingTask.start();
    }

    /**
     * Fetches a QR code: {"errCode":0,"data":{"ticket","url","code","pollingTime",...}}. errCode
     * 101 is asked once more.
     */
    public void request(final String url, final Map<String, String> params, final QrRequestCallback callback) {
        new BaseTask2<AdRule>() {
            public boolean retried = false;

            @Override
            public AdRule doInBackground() {
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                try {
                    String body = HttpUtils.httpGet(url, params);
                    if (TextUtils.isEmpty(body)) {
                        return null;
                    }
                    JSONObject json = new JSONObject(body);
                    if (json.getInt("errCode") == 101 && !retried) {
                        retried = true;
                        return doInBackground();
                    }
                    JSONObject data = json.getJSONObject("data");
                    AdRule rule = new AdRule();
                    rule.ticket = data.getString("ticket");
                    rule.qrUrl = data.getString("url");
                    rule.source = data.optString("code", "");
                    rule.pollInterval = data.optInt("pollingTime", 0);
                    rule.expireTime = data.optLong("expireTime", 0L);
                    rule.scanType = data.optString("scanType", "");
                    return rule;
                } catch (Exception e) {
                    Log.e("Poller", url, e);
                }
                return null;
            }

            @Override
            public void onPostExecute(AdRule rule) {
                if (callback == null) {
                    return;
                }
                if (rule == null) {
                    callback.onError();
                } else {
                    callback.onResult(rule);
                }
            }
        }.start();
    }
}
