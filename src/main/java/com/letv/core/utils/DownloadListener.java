package com.letv.core.utils;

/**
 * Progress and result of a DownloadHelper download, on the main thread. Results: 0 done (path of
 * the file), 1 failed, 2 network error, 3 no space left, 4 file error.
 */
public interface DownloadListener {
    void updateProgress(int percent);

    void onDownloadResult(int result, String path);
}
