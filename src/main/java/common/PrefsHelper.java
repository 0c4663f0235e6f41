package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newer screen's settings, kept in the shared preferences "newlive".
 */
public class PrefsHelper {
    public final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("newlive", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * The settings of the running application (empty values before a screen started).
     */
    public static PrefsHelper app() {
        return new PrefsHelper(com.ralredor.newlive.main.LiveApplication.getInstance());
    }
}
