package app.core;

import android.os.AsyncTask;

/**
 * Run once at start, after the splash has set the apk cache's configuration: trims the cache to its
 * size off the main thread, then runs the optional listener on the main thread.
 */
public class DownloadInitTask extends AsyncTask<Void, Void, Integer> {
    public final DrainageDownloader downloader;
    public final Runnable listener;

    public DownloadInitTask(DrainageDownloader downloader, Runnable listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return downloader.trim();
    }

    @Override
    protected void onPostExecute(Integer deleted) {
        Logger2.debug("DownloadInitTask", "apk cache trimmed, files deleted: " + deleted);
        if (listener != null) {
            listener.run();
        }
    }
}
