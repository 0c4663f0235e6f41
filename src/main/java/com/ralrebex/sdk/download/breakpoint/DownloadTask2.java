package com.ralrebex.sdk.download.breakpoint;

public class DownloadTask2 {

    public String fileName;

    public String saveDir;

    public String url;

    public String md5;

    public int timeoutMs = 300 * 1000;

    public volatile boolean cancelled;

    public DownloadTask2() {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
