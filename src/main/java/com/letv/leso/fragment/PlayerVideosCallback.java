package com.letv.leso.fragment;

/**
 * The player page as the videos grid tells it its page count and its current page.
 */
public interface PlayerVideosCallback {
    void onPagesCounted(int count);

    void onVideoPageChanged(int page);
}
