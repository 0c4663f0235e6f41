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
    private static final long FRAME_MS = 16;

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
            // one step a frame
            sendEmptyMessageDelayed(MSG_STEP, FRAME_MS);
        } else if (view.scrollListener != null) {
            view.scrollListener.onScrollEnd(view.getScrollX());
        }
    }
}
