package com.belviza.tvlive2.address;

import android.content.Context;

import app.core.RegionManager;

/**
 * The address library's data: the provinces a user can pick for the local channels
 * ({@link RegionManager}).
 */
public class AddressDataLoader {

    private static AddressDataLoader instance;

    private AddressDataLoader() {
    }

    public static synchronized AddressDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDataLoader();
        }
        return instance;
    }

    public void load() {
        RegionManager.getInstance().load();
    }
}
