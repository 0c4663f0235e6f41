package com.belviza.tvlive2.utils;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.entity.Admob;

/**
 * A plain stand-in for the ad slot settings (an ad delivery service, not rebuilt): it loads no
 * slots, so no page gets an ad.
 */
public class AdConfigLoader {

    private static AdConfigLoader instance;

    public static synchronized AdConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        return instance;
    }

    public void load() {
        Logger.debug("AdConfigLoader", "no ad slots");
    }

    /** The ad of the page position (Admob.POSITION_*), or null: there is none. */
    public Admob getAdmob(String position) {
        return null;
    }
}
