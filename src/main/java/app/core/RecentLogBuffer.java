/*
 * Keeps two bounded, process-wide histories, one of log entries and one of text lines; each list
 * is guarded by its own monitor.
 */
package app.core;

import java.util.Arrays;
import java.util.LinkedList;

public final class RecentLogBuffer {
    public static final LinkedList<LogEntry> recentEntries = new LinkedList<LogEntry>();
    public static final LinkedList<String> recentLines = new LinkedList<String>();


    public static void addEntry(LogEntry entry) {
        synchronized (recentEntries) {
            // One entry is dropped only while the size is above 300, so the list levels off at 301
            // entries.
            if (recentEntries.size() > 300) {
                recentEntries.poll();
            }
            recentEntries.add(entry);
        }
    }


    public static void addLines(String[] lines) {
        synchronized (recentLines) {
            // Old lines are dropped down to 300 before the new lines are added.
            while (recentLines.size() > 300) {
                recentLines.poll();
            }
            // New lines are appended after trimming, so one call adding 50 lines to 300 leaves 350
            // until the next call trims.
            recentLines.addAll(Arrays.asList(lines));
        }
    }

}
