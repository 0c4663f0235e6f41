/*
 * Polls url with GET requests on a background thread until a reply's errCode is 0, and parser
 * turns that body into result. doInBackground returns 0 for that success and -1 when the interval
 * is unset, cancelled is set or the time limit passes. onPostExecute, unless cancelled, passes
 * result to onResult or calls onTimeout.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class PollingTask<T> extends BaseTask2 {

    public String url;
    public volatile boolean cancelled = false;
    public Map<String, String> params;
    public String message = "";
    public int pollingInterval;
    /**
     * 轮询时长，默认 5 分钟
     */
    public int timeoutMinutes = 5;
    public long startTime;
    public T result;
    public BaseParser<T> parser;
    public PollCallback callback;

    @Override
    public Object doInBackground() {
        startTime = System.currentTimeMillis();
        do {
            try {
                String body = HttpUtils.httpGet(url, params);
                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    int errCode = jsonObject.getInt("errCode");

                    if (errCode == 0) {
                        result = parser.parse(body);
                        return 0;
                    }
                    // errCode 12 can carry a new interval in seconds under data.pollingInterval;
                    // if it is missing or malformed, the old interval stays.
                    if (errCode == 12) {
                        try {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                pollingInterval = data.getInt("pollingInterval");
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } catch (Exception e) {
                // A failed request, or a reply without a numeric errCode, is logged and counted as
                // one more unsuccessful attempt.
                Log.e("CustomPollingTask", "", e);
            }
            // pollingInterval starts at 0 unless set from outside or by a reply; a positive value
            // sleeps that many seconds (3 gives 3000 ms), while zero or less ends after this
            // single attempt with -1.
            if (pollingInterval > 0) {
                try {
                    Thread.sleep(pollingInterval * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (pollingInterval <= 0) {
                break;
            }
            if (cancelled) {
                break;
            }
            // Checked after each sleep: 5 minutes is 5 * 60 * 1000 = 300000 ms since startTime.
            if (System.currentTimeMillis() - startTime >= timeoutMinutes * 60 * 1000) {
                return -1;
            }

        } while (true);

        return -1;
    }

    @Override
    public void onPostExecute(Object code) {
        if (!cancelled) {
            if ((Integer) code == -1) {
                if (callback != null) {
                    callback.onTimeout();
                }
            } else if ((Integer) code == 0) {
                if (callback != null) {
                    callback.onResult(result);
                }
            } else {
                if (callback != null) {
                    callback.onError((Integer) code, message);
                }
            }
        }
    }
}
