/*
 * Chooses a logging backend once at class load and exposes it as INSTANCE. If android.os.Build can
 * be loaded, the Android variant is used; otherwise the plain console one is. Each backend
 * supplies its own printer, line separator and output method.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

public class Logger3 {
    public static final Logger3 INSTANCE;

    static {
        Logger3 logger3;
        try {
            // Only whether the class can be loaded is probed; no Android API is called here.
            Class.forName("android.os.Build");
            logger3 = new AndroidLogger();
        } catch (ClassNotFoundException unused) {
            logger3 = new Logger3();
        }
        INSTANCE = logger3;
    }

    public LogPrinter createFormatter() {
        return new ConsoleLogger();
    }

    @SuppressLint({"NewApi"})
    public String lineSeparator() {
        return System.lineSeparator();
    }

    public void print(String line) {
        System.out.println(line);
    }

    public static class AndroidLogger extends Logger3 {
        @Override
        public LogPrinter createFormatter() {
            return new AndroidPrinter();
        }

        @Override
        public String lineSeparator() {
            // Below KITKAT a literal newline is returned instead of calling System.lineSeparator.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? "\n" : System.lineSeparator();
        }

        @Override
        public void print(String line) {
            // Lines go to logcat at warning level under a fixed tag.
            Log.w("XLog", line);
        }
    }
}
