package common;

import org.json.JSONException;
import org.json.JSONObject;

import shared.AppLogger;

/**
 * Reports the screen's events to the statistics (as the app's event log).
 */
public class EventReporter {
    public static String lastEvent;

    public static void report(String event, boolean realtime, boolean withUser, Param... params) {
        JSONObject json = new JSONObject();
        for (Param param : params) {
            try {
                json.put(param.key, param.value);
            } catch (JSONException e) {
                AppLogger.error("EventReporter", event, e);
            }
        }
        reportJson(event, json);
    }

    public static void reportJson(String event, JSONObject json) {
        lastEvent = event;
        AppLogger.info("EventReporter", event + " " + json);
    }

    public static class Param {
        public final String key;
        public final Object value;

        public Param(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class EventParam extends Param {
        public EventParam(String key, Object value) {
            super(key, value);
        }
    }
}
