package com.belviza.tvlive2.manager;

import android.content.Context;

import com.belviza.tvlive2.util.AppManager;

/**
 * The data beside the channels: the promoted apps the menu's Apps column shows.
 */
public class ExtraDataManager {

    private static final ExtraDataManager INSTANCE = new ExtraDataManager();

    public static ExtraDataManager getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        AppManager.getInstance().loadApps();
    }
}
