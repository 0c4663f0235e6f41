package com.letv.core.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives a PageGridView on the main thread: message 0 steps the page scroll animation, message 1
 * rebuilds the children on the next layout.
 */
class PageHandler extends Handler {

    private final PageGridView gridView;

    PageHandler(PageGridView gridView) {
        super(Looper.getMainLooper());
        this.gridView = gridView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (gridView.scroller.computeScrollOffset()) {
                    gridView.setNewXValue(gridView.scroller.getCurrX());
                    gridView.fillList();
                    // one step a frame
                    sendEmptyMessageDelayed(0, 16);
                } else {
                    // scrolled to the page: drop what left the screen and fill what came in
                    sendEmptyMessage(1);
                }
                break;
            case 1:
                gridView.needsRelayout = true;
                gridView.requestLayout();
                break;
            default:
                break;
        }
    }
}
