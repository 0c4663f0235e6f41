/*
 * A splash ad whose data arrives through a listener and which is marked as displayed.
 */
package com.ralrebex.ad.sdk;

public interface ISplashAd {

    void fetchAdInfo(OnFetchAdListener listener);

    void displayed();
}
