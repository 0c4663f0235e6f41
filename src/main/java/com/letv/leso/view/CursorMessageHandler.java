package com.letv.leso.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Blinks a CursorView while the search text is not empty: 1001 hides the cursor, 1000 shows it
 * again, each 800 ms after the other.
 */
class CursorMessageHandler extends Handler {

    private final CursorView cursorView;

    CursorMessageHandler(CursorView cursorView) {
        super(Looper.getMainLooper());
        this.cursorView = cursorView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            cursorView.setAlpha(0f);
            sendEmptyMessageDelayed(1000, 800);
        } else if (msg.what == 1000) {
            cursorView.setAlpha(0.4f);
            sendEmptyMessageDelayed(1001, 800);
        }
    }
}
