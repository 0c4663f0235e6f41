package app.core;

import android.util.SparseArray;

/**
 * The Downloader entry of each download that shows a notification, by download id.
 */
public class DownloaderRegistry {
    private static final DownloaderRegistry instance = new DownloaderRegistry();

    private final SparseArray<Downloader> downloaders = new SparseArray<>();

    public static DownloaderRegistry getInstance() {
        return instance;
    }

    public synchronized Downloader get(int id) {
        return downloaders.get(id);
    }

    public synchronized void add(Downloader downloader) {
        if (downloader != null) {
            downloaders.put(downloader.id, downloader);
        }
    }
}
