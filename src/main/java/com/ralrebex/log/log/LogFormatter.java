/*
 * Turns one log record into a text line. format stamps the time using one shared date pattern
 * under a lock, appends the record's fields in a fixed order, and maps the numeric level to a
 * short name through toLevelName.
 */
package com.ralrebex.log.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFormatter {
    public static final String TAB_SEPARATOR = "\t";
    /**
     * SimpleDateFormat is not thread-safe, so each use goes through the lock in format. The field
     * is public, so other code using it needs the same lock.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Builds one tab-separated line ending in a newline: timestamp, pid, thread, level, tag,
     * class, method, message.
     */
    public String format(int level, long time, int pid, String threadName, String tag, String className, String method, String log) {
        StringBuilder stringBuilder = new StringBuilder();
        synchronized (dateFormat) {
            stringBuilder.append(dateFormat.format(new Date(time)));
        }
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(pid);
        stringBuilder.append(TAB_SEPARATOR);
        // A null string in any of these fields is appended as the text "null".
        stringBuilder.append(threadName);
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(toLevelName(level));
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(tag);
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(className);
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(method);
        stringBuilder.append(TAB_SEPARATOR);
        stringBuilder.append(log);
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Levels are the bit values 1, 2, 4, 8 and 16, plus 32 for throwables. Any other value leaves
     * the level column empty.
     */
    private String toLevelName(int level) {
        // Only exact values match, so a combined mask such as 6 (2 | 4) yields an empty name.
        if (level == 16) {
            return "E";
        }
        if (level == 8) {
            return "W";
        }
        if (level == 4) {
            return "I";
        }
        if (level == 2) {
            return "D";
        }
        if (level == 1) {
            return "V";
        }
        if (level == 32) {
            return "THROWABLE";
        }
        return "";
    }
}
