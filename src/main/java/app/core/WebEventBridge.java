/*
 * Receives batches of events posted from a web page through a JavaScript interface, turns each
 * JSON entry into a WebEvent with its timestamp, and passes it to ChannelUtils2.updateChannels
 * tagged as a web source.
 */
package app.core;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebEventBridge {

    /**
     * H5 page posts a message to native.
     */
    @JavascriptInterface
    public void postMessage(String eventData) {
        AppLog.debug("WebViewJsUtil postMessage to native: " + eventData);

        Event event;
        try {
            // The payload must be a JSON array of objects with event, local_time_ms, is_bav and
            // params; any missing or mistyped field throws JSONException, which ends processing of
            // the rest of the batch.
            JSONArray jsonArray = new JSONArray(eventData);
            JSONObject jsonObject;
            String event_name;
            String local_time_ms;
            boolean isBav;
            JSONObject params;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                event_name = jsonObject.getString("event");
                local_time_ms = jsonObject.getString("local_time_ms");
                // is_bav is true only when it equals 1, so 0 or 2 both give false.
                isBav = jsonObject.getInt("is_bav") == 1;
                params = jsonObject.getJSONObject("params");
                event = null;
                if (!TextUtils.isEmpty(event_name)) {
                    event = new WebEvent(null, event_name, isBav, params != null ? params.toString() : null);
                    if (!TextUtils.isEmpty(event_name)) {
                        try {
                            // A timestamp that is not a number is logged, and the event is still
                            // dispatched without it being set.
                            event.setTimestamp(Long.parseLong(local_time_ms));
                        } catch (NumberFormatException ex) {
                            AppLog.error("U SHALL NOT PASS!", ex);
                        }
                    }
                } else {
                    AppLog.warn("WebView send event without name, ignored.", null);
                }
                if (event != null) {
                    int defaultCode = ChannelUtils2.DEFAULT_CODE;
                    ChannelUtils2.updateChannels(event, EventSources.WEB);
                }
            }
        } catch (JSONException e) {
            AppLog.error("U SHALL NOT PASS!", e);
        }
    }
}
