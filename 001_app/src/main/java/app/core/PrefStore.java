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

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public void clear() {
        editor.clear().apply();
    }
}
