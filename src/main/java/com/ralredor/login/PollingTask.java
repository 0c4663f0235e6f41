/*
 * Polls one URL in a background task until the server reports login or expiry, the time limit
 * passes, or the task is cancelled. poll runs from doInBackground and leaves the parsed LoginInfo
 * in a field for onPostExecute. onPostExecute maps the final code to the listener: 5 goes to
 * onExpired, 0 goes to onSuccess, and anything else goes to onFailure. The setters must be called
 * before start.
 */
package com.ralredor.login;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.login.model.LoginInfo;
import com.ralredor.login.http.HttpClient;

import java.util.Map;

import org.json.JSONObject;

import com.ralredor.login.task.BaseTask;

class PollingTask extends BaseTask {
    public interface PollingListener {
        void onSuccess(LoginInfo info);

        void onExpired();

        void onFailure();
    }

    private String url;
    private Map<String, String> params;
    private PollingListener listener;
    /**
     * Volatile so that a cancel made on another thread is seen by the loop. It is checked after
     * each sleep and again before notifying.
     */
    private volatile boolean cancelled = false;
    /**
     * Used as 5 minutes when setTimeout is not called.
     */
    private int timeoutMinutes = 5;
    /**
     * Seconds between requests. The value is 0 when setInterval is not called, and then the loop
     * sends requests without pausing.
     */
    private int intervalSeconds;
    private long startTime;
    private LoginInfo loginInfo;

    @Override
    protected Object doInBackground() {
        return poll();
    }

    public PollingTask setListener(PollingListener listener) {
        this.listener = listener;
        return this;
    }

    public PollingTask setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PollingTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public PollingTask setTimeout(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
        return this;
    }

    public PollingTask setInterval(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        return this;
    }

    public void cancel() {
        this.cancelled = true;
    }

    protected Integer poll() {
        startTime = System.currentTimeMillis();
        int code = -1;
        while (true) {
            try {
                String result = HttpClient.request(url, params);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (object != null) {
                        // code keeps the last parsed errCode (-1 after a failed request); after a
                        // timeout or cancel that value is returned.
                        code = object.getInt("errCode");
                        // An errCode of 0 counts as login only when both token and user id are
                        // non-empty. Otherwise code becomes -1 and polling continues.
                        if (code == 0) {
                            JSONObject data = object.getJSONObject("data");
                            loginInfo = new LoginInfo();
                            loginInfo.setAuthorization(data.getString("authorization"));
                            loginInfo.setUserId(data.getString("userid"));
                            loginInfo.setLoginTime(data.getLong("loginTime"));
                            if (TextUtils.isEmpty(loginInfo.getAuthorization()) ||
                                    TextUtils.isEmpty(loginInfo.getUserId())) {
                                loginInfo = null;
                                code = -1;
                            }
                        }

                        // Only 0 and 5 end the loop early. Any other code keeps polling until
                        // cancel or timeout, and that last code is what gets returned.
                        if (code == 5 || code == 0) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("PollingTask", "", e);
                code = -1;
            }
            try {
                // The first request goes out at once. The cancel and timeout check runs only after
                // a full interval has passed.
                Thread.sleep(intervalSeconds * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With a timeout of 5, the limit is 5 * 60 * 1000 = 300000 ms, which allows about 100
            // requests at a 3 second interval.
            if (cancelled || System.currentTimeMillis() - startTime >= (timeoutMinutes * 60 * 1000)) {
                break;
            }
        }

        return code;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    protected void notifyResult(Integer code) {
        // A cancelled task reports nothing, even when login succeeded before the cancel.
        if (!cancelled) {
            if (code == 5) {
                if (listener != null) {
                    listener.onExpired();
                }
            } else if (code == 0) {
                if (listener != null) {
                    listener.onSuccess(loginInfo);
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }
}
