package com.letv.leso.view;

/**
 * Told when an animated scroll of a SlideHorizontalScrollView has ended.
 */
public interface ScrollListener {
    void onScrollEnd(int scrollX);
}
