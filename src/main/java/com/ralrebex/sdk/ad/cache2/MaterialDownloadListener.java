package com.ralrebex.sdk.ad.cache2;

/**
 * The outcome of a MaterialDownloader, with the material's url.
 */
public interface MaterialDownloadListener {

    void onSuccess(String url);

    void onFailure(String url, Exception e);
}
