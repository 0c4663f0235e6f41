/*
 * Reports how a download ended: plain success, or failure with its URL and cause.
 */
package com.ralrebex.sdk.ad.cache2;

public interface DownloadCallback {

    void onSuccess();

    void onFailure(String url, Exception e);
}
