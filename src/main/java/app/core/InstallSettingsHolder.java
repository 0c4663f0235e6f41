package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallSettingsHolder {

    public static ComponentFactory<SharedPreferences> installSettingsPrefs;

    static {
        // create expects a Context as its first argument and opens the preferences privately.
        installSettingsPrefs = new ComponentFactory<SharedPreferences>() {
            @Override
            public SharedPreferences create(Object... args) {
                return ((Context) args[0]).getSharedPreferences("ug_install_settings_pref", Context.MODE_PRIVATE);
            }
        };
    }

    public static boolean installed;

}
