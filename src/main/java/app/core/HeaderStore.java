package app.core;

import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLog's store of the request headers: the headers once saved to prefs ("header") after the
 * device id is known, and the config kept in a file (fileInfo), which CacheCleanTask2 writes.
 */
public class HeaderStore {

    /** Held while the store's files are changed. */
    public static final Object LOCK = new Object();

    /** Hands out the current request headers. */
    public interface HeaderSource {
        Map<String, Object> getHeaders();
    }

    public final SharedPreferences prefs;
    public final File fileInfo;
    public final HeaderSource headerSource;
    public boolean headerSaved;
    public JSONObject config;

    public HeaderStore(SharedPreferences prefs, File fileInfo, HeaderSource headerSource) {
        this.prefs = prefs;
        this.fileInfo = fileInfo;
        this.headerSource = headerSource;
    }

    /**
     * Drops the saved headers and the config, so that the headers are saved again.
     */
    public static void clear(HeaderStore host) {
        synchronized (LOCK) {
            host.prefs.edit().remove("header").apply();
            host.headerSaved = false;
            host.config = null;
        }
    }

    /**
     * Reads the config back from its file; no file or no JSON leaves it null.
     */
    public static void reload(HeaderStore host) {
        synchronized (LOCK) {
            String text = host.fileInfo.exists() ? StringUtils2.readFile(host.fileInfo.getPath()) : null;
            try {
                host.config = text != null ? new JSONObject(text) : null;
            } catch (JSONException e) {
                host.config = null;
            }
        }
    }
}
