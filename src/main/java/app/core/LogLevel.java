/*
 * Gates error logging on a static threshold; the WARN default lets errors through.
 */
package app.core;

import android.util.Log;

public class LogLevel {
    public static int logLevel = Log.WARN;

    public static void logError(String tag, Exception ex) {
        if (logLevel <= Log.ERROR) {
            Log.e("Moneyball", tag, ex);
        }
    }
}
