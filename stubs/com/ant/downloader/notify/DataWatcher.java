// A stand-in for the downloader library com.ant.downloader (not served), which the Euthenia ad
// SDK's views use: told on the main thread of each change of a download.
package com.ant.downloader.notify;

import com.ant.downloader.entities.DownloadEntry;

public abstract class DataWatcher {
    public abstract void notifyUpdate(DownloadEntry entry);
}
