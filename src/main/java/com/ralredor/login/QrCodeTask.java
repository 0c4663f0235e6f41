/*
 * Fetches QR login data from one URL in a background task and passes the parsed QrCodeInfo, or
 * null, to the callback. fetchQrCode reads pollingTime, ticket, url and code from the data object.
 * Any exception during the request or parsing is swallowed, which yields null and therefore
 * onFailure.
 */
package com.ralredor.login;

import android.text.TextUtils;

import com.ralredor.login.task.BaseTask;
import com.ralredor.login.model.QrCodeInfo;
import com.ralredor.login.http.HttpClient;

import java.util.Map;

import org.json.JSONObject;

class QrCodeTask extends BaseTask {
    private String url;
    private Map<String, String> params;
    private QrCodeCallback callback;
    /**
     * Limits the errCode 101 retry to one per task. A second 101 is then parsed like any other
     * reply.
     */
    private boolean retried = false;

    public interface QrCodeCallback {
        void onSuccess(QrCodeInfo qrCodeInfo);

        void onFailure();
    }

    @Override
    protected Object doInBackground() {
        return fetchQrCode();
    }

    public QrCodeTask setCallback(QrCodeCallback callback) {
        this.callback = callback;
        return this;
    }

    public QrCodeTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public QrCodeTask setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    protected QrCodeInfo fetchQrCode() {
        QrCodeInfo qrCodeInfo = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String result = HttpClient.request(url, params);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    if (object != null) {
                        // On 101 the same URL and params are requested once more through
                        // recursion, and the result of that retry is returned as is.
                        if (object.getInt("errCode") == 101 && !retried) {
                            retried = true;
                            qrCodeInfo = fetchQrCode();
                        } else {
                            // Every errCode other than a first 101 is read as a data reply. A
                            // missing data object or field throws, the catch below handles it, and
                            // the result is null.
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                QrCodeInfo info = new QrCodeInfo();
                                info.setPollingTime(
                                        data.getInt("pollingTime")
                                );

                                info.setTicket(
                                        data.getString("ticket")
                                );

                                info.setUrl(
                                        data.getString("url")
                                );

                                info.setCode(
                                        data.getString("code")
                                );
                                qrCodeInfo = info;
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        return qrCodeInfo;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((QrCodeInfo) o);
    }

    protected void notifyResult(QrCodeInfo qrCodeInfo) {
        // A null from any failure path becomes onFailure. LoginManager separately checks ticket
        // and url on success.
        if (qrCodeInfo == null) {
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            if (callback != null) {
                callback.onSuccess(qrCodeInfo);
            }
        }
    }
}
