// A stand-in for the Torvizo SDK's engine (com.torvizo.sdk.SdkManager), which is outside code that
// can't be had: it keeps what SDKService hands it (context, the TV's device name) and whether it
// runs; nothing is announced to other devices.
package com.torvizo.sdk;

import android.content.Context;
import android.util.Log;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public Context context;
    public String deviceName;
    public boolean running;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        running = true;
        Log.i("SdkManager", "init");
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void stop() {
        running = false;
        Log.i("SdkManager", "stop");
    }
}
