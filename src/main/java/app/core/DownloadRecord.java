package app.core;

/**
 * A stored row of a download that DownloadDao inserts and updates.
 */
public class DownloadRecord {
}
