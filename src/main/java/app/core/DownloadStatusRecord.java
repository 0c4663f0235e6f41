package app.core;

/**
 * The stored status of one download, as DownloadDao.getRecord reads it.
 */
public class DownloadStatusRecord {
}
