/*
 * Level-gated wrapper over Android logging: every method logs under one fixed Android tag and puts
 * the caller's tag into the message as a bracketed prefix via format. A single static level
 * decides which calls print, so setLevel affects all callers.
 */
package app.core;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class ElinkLogger {

    /**
     * Compared against 2 for error, 3 for warn, 4 for info and 5 for debug; the default 6 lets all
     * of them through, and 1 or lower silences everything.
     */
    public static int level = 6;

    public ElinkLogger() {
        super();
    }

    /**
     * format("Net", "fail", ex) gives "[Net]fail", a newline and the stack trace; without a
     * throwable no newline is added, and a null tag or message prints as null.
     */
    public static final String format(final String tag, final String message, final Throwable throwable) {
        String msg = message;
        if (null != throwable) {
            final StringBuilder sb = new StringBuilder().append(msg).append('\n');
            // The stack trace is left out when the failure was caused by an unknown host
            String detail = null;
            // Walks the whole cause chain, so an unknown-host error wrapped inside another
            // exception still leaves only the message and its trailing newline.
            for (Throwable t = throwable; null != t; t = t.getCause()) {
                if (t instanceof UnknownHostException) {
                    detail = "";
                    break;
                }
            }
            if (null == detail) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw, false);
                throwable.printStackTrace(pw);
                pw.flush();
                detail = sw.toString();
            }
            msg = sb.append(detail).toString();
        }
        return new StringBuffer().append("[").append(tag).append("]")
        .append(msg).toString();
    }

    public static final void setLevel(final int level) {
        ElinkLogger.level = level;
    }

    public static final void error(final String tag, final String message) {
        if (ElinkLogger.level >= 2) {
            Log.e("belviza", format(tag, message, null));
        }
    }

    public static final void errorWithThrowable(final String tag, final String message,
                                                final Throwable throwable) {
        if (ElinkLogger.level >= 2) {
            Log.e("belviza", format(tag, message, throwable));
        }
    }

    public static final void warn(final String tag, final String message) {
        if (ElinkLogger.level >= 3) {
            Log.w("belviza", format(tag, message, null));
        }
    }

    public static final void warnWithThrowable(final String tag, final String message,
                                               final Throwable throwable) {
        if (ElinkLogger.level >= 3) {
            Log.w("belviza", format(tag, message, throwable));
        }
    }

    public static final void info(final String tag, final String message) {
        if (ElinkLogger.level >= 4) {
            Log.i("belviza", format(tag, message, null));
        }
    }

    public static final void debug(final String tag, final String message) {
        if (ElinkLogger.level >= 5) {
            Log.d("belviza", format(tag, message, null));
        }
    }
}
