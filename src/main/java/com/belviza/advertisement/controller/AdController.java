package com.belviza.advertisement.controller;

import android.content.Context;

import com.belviza.advertisement.model.AdFloatInfo;
import com.belviza.base.log.Logger;

/**
 * A plain stand-in for the ad controller (an ad delivery service, not rebuilt): it keeps the ad
 * settings it is given and the listener of the floating ad window, and has no ad to deliver, so
 * the listener is never told to show one.
 */
public class AdController {

    /** Told when a floating ad is to be shown. */
    public interface FloatAdListener {
        void onFloatAd(AdFloatInfo info);
    }

    private static AdController instance;
    private static String adConfig;
    private FloatAdListener listener;

    private AdController() {
    }

    public static synchronized AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /** Takes the ad settings of the client config. */
    public static void init(Context context, String config) {
        adConfig = config;
        Logger.info("AdController", "ad config: " + config);
        getInstance(context);
    }

    public void setListener(FloatAdListener listener) {
        this.listener = listener;
    }
}
