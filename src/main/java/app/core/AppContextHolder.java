package app.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics (tea) entry point. Reporting to the outside analytics service can't be had, so
 * this is a plain stand-in: it keeps what the app hands it (context, set-up, user id, public
 * parameters) and logs each event; nothing is sent, and no device registration comes back, so
 * registration stays null.
 */
public class AppContextHolder {
    public static Context context;
    public static ConfigFlags config;
    public static String userId;
    public static Map<String, Object> pubParams = new HashMap<>();
    public static Registration registration;

    /** What the analytics service answers a device registration with. */
    public static class Registration {
        public JSONObject header = new JSONObject();
    }

    public static void init(Context context, ConfigFlags config) {
        AppContextHolder.context = context.getApplicationContext();
        AppContextHolder.config = config;
    }

    public static void setUserId(String userId) {
        AppContextHolder.userId = userId;
    }

    public static void setPubParams(HashMap<String, Object> params) {
        pubParams = new HashMap<>(params);
    }

    public static void onEvent(String event, JSONObject params) {
        if (config == null || !config.enabled) {
            return;
        }
        Logger2.debug("AppContextHolder", event + ":" + params + " user:" + userId);
    }
}
