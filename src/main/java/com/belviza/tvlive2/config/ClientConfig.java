package com.belviza.tvlive2.config;

import android.content.Context;

import com.belviza.base.util.PrefStore;

/**
 * The plug-in's client settings in the "CONFIG" preferences: the ad settings handed to the ad
 * controller ("AD_CONFIG") and the report settings, the address reports are posted to
 * ("BI_CONFIG"). Empty when none were set.
 */
public class ClientConfig {

    private final PrefStore store;

    private ClientConfig(Context context) {
        store = new PrefStore(context.getApplicationContext(), "CONFIG", Context.MODE_MULTI_PROCESS);
    }

    public static ClientConfig getInstance(Context context) {
        return new ClientConfig(context);
    }

    public String getAdConfig() {
        return store.getString("AD_CONFIG", "");
    }

    public String getBiConfig() {
        return store.getString("BI_CONFIG", "");
    }
}
