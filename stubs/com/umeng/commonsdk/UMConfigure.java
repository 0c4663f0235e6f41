// A stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure): the analytics and
// push services can't be had here. init only records the app key and channel; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_BOX = 2;

    public static String appKey;
    public static String channel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.i("UMConfigure", "init " + appKey + " channel " + channel + " type " + deviceType);
    }
}
