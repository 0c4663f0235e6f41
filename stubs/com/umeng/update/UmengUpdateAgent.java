// A stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent): an outside update
// server that can't be had here. A check answers "no update" to the listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** The answer a check gives: there is no newer version. */
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    public static boolean autoPopup;
    public static boolean onlyWifi = true;

    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(STATUS_NO_UPDATE);
        }
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }
}
