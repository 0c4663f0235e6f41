package app.core;

import org.json.JSONObject;

/**
 * Receives the tracked events that EventDispatcher fans out: the classic category/action/label
 * events and the JSON ones.
 */
public interface TrackListener {
    void onEvent(String category, String action, String label, long value, long ext, String gaLabel);

    void onJsonEvent(String event, JSONObject params);
}
