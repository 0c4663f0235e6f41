package app.core;

/**
 * One byte range of a download split into parts, as DownloadDao / DownloadTaskDao store them.
 */
public class DownloadSegment {
}
