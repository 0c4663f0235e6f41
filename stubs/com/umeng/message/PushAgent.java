// A stand-in for Umeng push (com.umeng.message.PushAgent): a push service that can't be had here.
// It keeps one agent per app and records that the app started; no message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    /** How often onAppStart was called. */
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarts++;
        Log.d("PushAgent", "app start");
    }
}
