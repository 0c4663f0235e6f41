/*
 * Wraps android.util.Log debug and warning calls, skipping each call whose message is null.
 */
package app.core;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        if (msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (msg != null) {
            Log.w(tag, msg);
        }
    }

}
