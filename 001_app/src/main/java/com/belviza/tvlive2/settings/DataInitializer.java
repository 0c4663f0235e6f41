package com.belviza.tvlive2.settings;

import android.content.Context;

import com.belviza.base.util.PrefStore;

/**
 * The server environment the app's data comes from (0 release, 1 test), kept in "CONFIG".
 */
public class DataInitializer {

    private static DataInitializer instance;
    private final PrefStore store;

    private DataInitializer(Context context) {
        store = new PrefStore(context.getApplicationContext(), "CONFIG");
    }

    public static synchronized DataInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new DataInitializer(context);
        }
        return instance;
    }

    public int getEnvironmentIndex() {
        return store.getInt("ENVIRONMENT_INDEX", 0);
    }

    public void setEnvironmentIndex(int index) {
        store.putInt("ENVIRONMENT_INDEX", index);
    }
}
