package app.core;

/**
 * One line of the downloader's log, as RecentLogBuffer keeps the last ones.
 */
public class LogEntry {
}
