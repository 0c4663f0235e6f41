package app.core;

/**
 * What went wrong with an ad's download, as FlowAdListener is told.
 */
public class DownloadError {
}
