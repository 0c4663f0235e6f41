/*
 * Static logging front end: every static method hands a priority, tag, message and optional
 * throwable to println, which writes one formatted entry to the Android log under the fixed tag
 * "tvlog" when level allows it. Separately, instance holds one object picked at class load, whose
 * createPrinter, getLineSeparator and print differ between plain Java and Android.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

public class Logger2 {
    public static final Logger2 instance;

    static {
        // If android.os.Build can be loaded, the Android variant is chosen and prints through
        // Log.w; otherwise the base class prints to standard output.
        Logger2 logger = null;
        try {
            Class.forName("android.os.Build");
            logger = new AndroidLogger();
        } catch (ClassNotFoundException e) {
            logger = new Logger2();
        }
        instance = logger;
    }

    /**
     * How much the static methods below print: a message of Android priority p (DEBUG 3, INFO 4,
     * WARN 5, ERROR 6) is printed while level >= 8 - p, as the callers that test the level
     * themselves do (info at 4, debug at 5). Level 4 drops debug; debug builds keep every level.
     */
    public static int level = 6;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    /**
     * Example: tag "Net" and message "fail" give "[Net] fail"; a throwable adds a newline and its
     * stack trace.
     */
    public static String format(String tag, String msg, Throwable e) {
        String text = "[" + tag + "] " + msg;
        return e == null ? text : text + "\n" + Log.getStackTraceString(e);
    }

    public static void println(int priority, String tag, String msg, Throwable e) {
        // Example: at level 2 only ERROR prints, since it needs 8 - 6 = 2; WARN needs 3, and at
        // level 1 nothing prints.
        if (level >= 8 - priority) {
            Log.println(priority, "tvlog", format(tag, msg, e));
        }
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable e) {
        println(Log.DEBUG, tag, msg, e);
    }

    /**
     * The short names are aliases: d and log print at DEBUG, i at INFO, w at WARN and e at ERROR.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        println(Log.DEBUG, tag, msg, e);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable e) {
        println(Log.INFO, tag, msg, e);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable e) {
        println(Log.WARN, tag, msg, e);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        println(Log.WARN, tag, msg, e);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable e) {
        println(Log.ERROR, tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public LogPrinter createPrinter() {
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
        public LogPrinter createPrinter() {
            return new AndroidPrinter();
        }

        @Override
        public String getLineSeparator() {
            // System.lineSeparator needs API 19, so older releases get a fixed newline.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return "\n";
            }
            return System.lineSeparator();
        }

        @Override
        public void print(String msg) {
            Log.w("XLog", msg);
        }
    }
}
