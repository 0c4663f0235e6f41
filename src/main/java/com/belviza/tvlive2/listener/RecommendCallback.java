package com.belviza.tvlive2.listener;

/**
 * Told how the download of a recommended app goes.
 */
public interface RecommendCallback {
    void onProgress(int progress);

    void onSuccess(String apkPath);

    void onFail();
}
