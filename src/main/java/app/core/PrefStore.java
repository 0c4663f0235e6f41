package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file with the editor that its writers share; callers read through
 * {@link #preferences} and write through {@link #editor}, applying or committing each edit.
 */
public class PrefStore {

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public PrefStore(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    public void put(String key, java.util.Set<String> values) {
        editor.putStringSet(key, values).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * The keys stored now.
     */
    public java.util.Set<String> keys() {
        return new java.util.HashSet<>(preferences.getAll().keySet());
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clear() {
        editor.clear().apply();
    }
}
