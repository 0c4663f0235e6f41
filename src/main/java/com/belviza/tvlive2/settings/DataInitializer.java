package com.belviza.tvlive2.settings;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.util.PrefStore;

/**
 * The server environment the app's data comes from (0 release, 1 test), kept in "CONFIG".
 */
public class DataInitializer {

    private static DataInitializer instance;
    private static final String DEFAULT_SERVER = "http://api.tvservice.example";
    private final Context context;
    private final PrefStore store;

    private DataInitializer(Context context) {
        this.context = context.getApplicationContext();
        store = new PrefStore(this.context, "CONFIG");
    }

    public static synchronized DataInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new DataInitializer(context);
        }
        return instance;
    }

    /**
     * Reads the chosen environment and server before the menu's data is asked for.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * The server the data comes from: the custom server the user set, else the API host.
     */
    public String getServerUrl() {
        String custom = AppSettings.getInstance(context).getCustomServer();
        return TextUtils.isEmpty(custom) ? DEFAULT_SERVER : custom;
    }

    public String getBaseUrl() {
        return getServerUrl();
    }

    public int getEnvironmentIndex() {
        return store.getInt("ENVIRONMENT_INDEX", 0);
    }

    public void setEnvironmentIndex(int index) {
        store.putInt("ENVIRONMENT_INDEX", index);
    }
}
