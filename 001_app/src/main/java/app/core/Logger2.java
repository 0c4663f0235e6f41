package app.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

/**
 * The Android logger is used when android.os.Build can be loaded; otherwise a plain console logger
 * is used.
 */
public class Logger2 {
    public static final Logger2 instance;

    static {
        Logger2 logger = null;
        try {
            // Loading this class only probes whether the code runs on Android.
            Class.forName("android.os.Build");
            logger = new AndroidLogger();
        } catch (ClassNotFoundException e) {
            logger = new Logger2();
        }
        instance = logger;
    }

    public ResultCallback2 createPrinter() {
        return new ConsoleLogger();
    }

    @SuppressLint("NewApi")
    public String getLineSeparator() {
        return System.lineSeparator();
    }

    public void print(String msg) {
        System.out.println(msg);
    }

    public static class AndroidLogger extends Logger2 {

        @Override
        public ResultCallback2 createPrinter() {
            return new AndroidPrinter();
        }

        @Override
        public String getLineSeparator() {
            // System.lineSeparator is not available before API 19, so "\n" is returned there.
            if (Build.VERSION.SDK_INT < 19) {
                return "\n";
            }
            return System.lineSeparator();
        }

        @Override
        public void print(String msg) {
            // All output goes to the log at warning level under the XLog tag.
            Log.w("XLog", msg);
        }
    }
}
