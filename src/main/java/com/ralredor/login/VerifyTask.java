/*
 * Calls one URL in a background task and reports onSuccess only when the reply's errCode is 0. Any
 * other code, exception or unparsable reply gives onFailure.
 */
package com.ralredor.login;

import java.util.Map;

import org.json.JSONObject;

import com.ralredor.login.task.BaseTask;
import com.ralredor.login.http.HttpClient;

class VerifyTask extends BaseTask {
    private String url;
    private Map<String, String> params;
    private VerifyCallback callback;

    @Override
    protected Object doInBackground() {
        return checkLogin();
    }

    public VerifyTask setCallback(VerifyCallback callback) {
        this.callback = callback;
        return this;
    }

    public VerifyTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public VerifyTask setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    protected Integer checkLogin() {
        try {
            // A null or non-JSON reply throws here, the exception is swallowed, and the method
            // returns -1.
            String result = HttpClient.request(url, params, "");
            JSONObject object = new JSONObject(result);
            if (object != null) {
                if (object.getInt("errCode") == 0) {
                    return 0;
                }
            }
        } catch (Exception ignore) {
        }

        return -1;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    protected void notifyResult(Integer errCode) {
        // Only the exact value 0 from checkLogin counts as success.
        if (errCode == 0) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
