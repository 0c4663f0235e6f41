package app.core;

import android.util.Log;

/**
 * Log of the SCE service: error 1, info 2, debug 3; a message shows when level reaches its
 * threshold.
 */
public class SceLog {

    public static int level = 1;

    public static void error(String message) {
        if (level >= 1) {
            Log.e("SCE", message);
        }
    }

    public static void e(String message) {
        error(message);
    }

    public static void info(String message) {
        if (level >= 2) {
            Log.i("SCE", message);
        }
    }

    public static void i(String message) {
        info(message);
    }

    public static void debug(String message) {
        if (level >= 3) {
            Log.d("SCE", message);
        }
    }

    public static void d(String message) {
        debug(message);
    }
}
