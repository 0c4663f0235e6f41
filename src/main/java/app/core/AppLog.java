/*
 * Static logging front end in which every call first checks enabled, and debug calls also need
 * verbose. Text goes to sink when one is set, and otherwise to Android's Log under the tag
 * "AppLog". The sink gets every level through its single logError method, so it cannot tell debug
 * from info or error. Without a sink, only info writes to Log whatever verbose is; error, warn,
 * logError and infoFormat still need verbose.
 */
package app.core;

import android.util.Log;

public class AppLog {

    /**
     * The first character of the string is '6', which compares above '4', so this always takes the
     * first value.
     */
    public static final int version = "6090690".charAt(0) >= '4' ? 16090289 : 6090690;

    /**
     * False by default, so nothing is logged until it is set to true.
     */
    public static boolean enabled;

    public static boolean verbose = false;

    /**
     * When non-null, gets every message that passes the flag checks, debug and info included, in
     * place of Log.
     */
    public static ErrorLogger sink = null;


    /**
     * getMessage is called only after both flags pass, so callers can put off costly string
     * building.
     */
    public static void debugLazy(LogMessage logMessage) {
        if (verbose && enabled) {
            String message = logMessage.getMessage();
            if (sink != null) {
                sink.logError(message, null);
            } else {
                Log.d("AppLog", message, null);
            }
        }
    }

    public static void debug(String logMessage) {
        if (verbose && enabled) {
            String message = logMessage;
            if (sink != null) {
                sink.logError(message, null);
            } else {
                Log.d("AppLog", message, null);
            }
        }
    }


    public static void error(String logMessage, Throwable throwable) {
        if (enabled) {
            String message = logMessage;
            if (sink != null) {
                sink.logError(message, throwable);
            } else {
                if (verbose) {
                    Log.e("AppLog", message, throwable);
                }
            }
        }
    }

    public static void debugFormat(String message, Object... args) {
        if (verbose && enabled) {
            message = formatMessage(message, args);
            if (sink != null) {
                sink.logError(message, null);
            } else {
                Log.d("AppLog", message, null);
            }
        }
    }

    public static void logError(Throwable throwable) {
        if (enabled) {
            if (sink != null) {
                sink.logError("", throwable);
            } else {
                if (verbose) {
                    Log.e("AppLog", "", throwable);
                }
            }
        }
    }

    /**
     * Replaces each "{}" with the next argument, read through Utils.toStringSafe; placeholders
     * past the last argument are dropped and extra arguments are ignored. For "a{}b{}" with the
     * single argument 7 the result is "a7b". With no arguments or no placeholder the message goes
     * through String.valueOf, so a null message becomes "null"; any exception returns the message
     * unchanged.
     */
    public static String formatMessage(String message, Object... args) {
        try {
            if (args == null || args.length == 0 || !message.contains("{}")) {
                return String.valueOf(message);
            }
            StringBuilder buff = new StringBuilder();
            int j = 0;
            int n = message.length();
            for (int i = 0; i < n; i++) {
                char c1 = message.charAt(i);
                // A space stands after the last character, so a trailing '{' is copied as is.
                char c2 = ' ';
                if (i < n - 1) {
                    c2 = message.charAt(i + 1);
                }
                if (c1 == '{' && c2 == '}') {
                    if (j < args.length) {
                        buff.append(Utils.toStringSafe(args[j++]));

                    }
                    // Skips the '}' too, whether or not an argument was left.
                    i++;
                } else {
                    buff.append(c1);
                }
            }
            return buff.toString();

        } catch (Throwable e) {
            return message;
        }
    }

    public static void info(String logMessage) {
        if (enabled) {
            String message = logMessage;
            if (sink != null) {
                sink.logError(message, null);
            } else {
                Log.i("AppLog", message, null);
            }
        }
    }

    public static void warn(String logMessage, Throwable throwable) {
        if (enabled) {
            String message = logMessage;
            if (sink != null) {
                sink.logError(message, throwable);
            } else {
                if (verbose) {
                    Log.w("AppLog", message, throwable);
                }
            }
        }
    }

    public static void infoFormat(String message, Object... args) {
        if (enabled) {
            message = formatMessage(message, args);
            if (sink != null) {
                sink.logError(message, null);
            } else {
                if (verbose) {
                    Log.i("AppLog", message, null);
                }
            }
        }
    }

    public  interface LogMessage {
        String getMessage();
    }
}
