package com.letv.leso.fragment;

/**
 * The star page as its profile fragment tells it the profile (and its first works) are shown.
 */
public interface StarProfileCallback {
    void onRetry();
}
