/*
 * Receives failure, report and success events, each carrying numeric ids, text and JSON.
 */
package app.core;

import org.json.JSONObject;

public interface EventCallback {
    void onFailure(long err, String errMsg);
    void onReport(long msgId, String clientKey, JSONObject json);
    void onSuccess(long appId, String appName, JSONObject info);
}
