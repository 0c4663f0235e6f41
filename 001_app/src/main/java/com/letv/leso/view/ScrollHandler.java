package com.letv.leso.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Steps the animated scroll of a SlideHorizontalScrollView (message 0) until its scroller is done,
 * then tells the scroll listener.
 */
class ScrollHandler extends Handler {

    static final int MSG_STEP = 0;

    private final SlideHorizontalScrollView view;

    ScrollHandler(SlideHorizontalScrollView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_STEP) {
            return;
        }
        if (view.scroller.computeScrollOffset()) {
            view.scrollTo(view.scroller.getCurrX(), view.getScrollY());
            sendEmptyMessage(MSG_STEP);
        } else if (view.scrollListener != null) {
            view.scrollListener.onScrollEnd(view.getScrollX());
        }
    }
}
