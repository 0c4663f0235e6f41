package app.core;

/**
 * The downloader's global state under the name its md5 side uses: the same context and settings
 * as AdExpConfig (statics inherited).
 */
public class DownloaderContext extends AdExpConfig {
}
