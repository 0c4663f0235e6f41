package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad downloader's global state: the app context, the settings the host hands in (JSON), the
 * package size ranges read from them, and the toast shown to the user. An ad service: a plain
 * stand-in that keeps what it is given.
 */
public class AdExpConfig {

    /** Settings group whose flags tell which download keys may use the cache. */
    public static final String CACHE_KEY = "download_cache";

    public static Context context;
    public static Context appContext;
    public static JsonConvertible configSource;
    public static JSONObject settings = new JSONObject();
    public static JSONObject extraSettings = new JSONObject();
    /** Package size ranges, each [bucket, low MB inclusive, high MB exclusive]. */
    public static final List<int[]> ranges = new ArrayList<>();

    private static final AdExpConfig instance = new AdExpConfig();
    private static final Toaster toaster = new Toaster();

    public static AdExpConfig getInstance() {
        return instance;
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            appContext = context;
        }
    }

    /** Fills the app context from whichever of the two was set first. */
    public static void ensureLoaded() {
        if (appContext == null) {
            appContext = context;
        } else if (context == null) {
            context = appContext;
        }
    }

    /** The host's config when it gave one, else the settings last applied. */
    public static JSONObject getConfig() {
        if (configSource != null) {
            JSONObject json = configSource.toJson();
            if (json != null) {
                return json;
            }
        }
        return settings;
    }

    public static JSONObject getSettings() {
        return settings;
    }

    public static void applySettings(JSONObject json) {
        settings = json != null ? json : new JSONObject();
    }

    public static void applyExtraSettings(JSONObject json) {
        extraSettings = json != null ? json : new JSONObject();
        ranges.clear();
    }

    /** Reads "package_size_range": an array of [bucket, lowMB, highMB] arrays. */
    public static void parseRanges(JSONObject config) {
        ranges.clear();
        JSONArray array = config == null ? null : config.optJSONArray("package_size_range");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONArray item = array.optJSONArray(i);
            if (item != null && item.length() >= 3) {
                ranges.add(new int[]{item.optInt(0), item.optInt(1), item.optInt(2)});
            }
        }
    }

    /** Whether the flag {@code key} of the settings group {@code group} is 1. */
    public boolean isEnabled(String group, String key) {
        JSONObject flags = getConfig().optJSONObject(group);
        return flags != null && key != null && flags.optInt(key, 0) == 1;
    }

    public static Toaster getToastHandler() {
        return toaster;
    }

    public static Toaster getPrompter() {
        return toaster;
    }

    /** Shows the downloader's short messages as toasts. */
    public static class Toaster {
        public void showToast(Context context, String text, Drawable icon, int duration) {
            if (context != null && text != null) {
                Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        }

        public void show(Context context, String text, Drawable icon, int duration) {
            showToast(context, text, icon, duration);
        }
    }
}
