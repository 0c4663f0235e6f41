// A stand-in for the PPLive media SDK (com.pplive.sdk), its P2P streaming engine, which is not
// served: no engine runs here. It reports version 0, so that PPLiveSpider takes its own web path,
// and gives no play address of its own.
package com.pplive.sdk;

import android.content.Context;

public class MediaSDK {

    /** Starts the engine: there is none here. */
    public static void a(Context context) {
    }

    /** The engine's version: 0, none. */
    public static int b() {
        return 0;
    }

    /** The engine's local play address of a channel: "", none. */
    public static String b(String channel) {
        return "";
    }
}
