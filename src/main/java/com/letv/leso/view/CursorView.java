/*
 * Scaled view that watches text edits: after each change it cancels pending handler messages 1000
 * and 1001, then hides itself for empty text or shows at 0.4 alpha and posts message 1001 after
 * 800 ms.
 */
package com.letv.leso.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.letv.core.scaleview.ScaleView;

public class CursorView extends ScaleView implements TextWatcher {

    /**
     * Messages are handled by CursorMessageHandler, built around this view.
     */
    private final Handler messageHandler = new CursorMessageHandler(this);

    public CursorView(Context context) {
        this(context, null);
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing both first leaves only the latest edit's delayed message pending, so rapid
        // edits restart the 800 ms wait.
        messageHandler.removeMessages(1000);
        messageHandler.removeMessages(1001);
        if ("".equals(s.toString())) {
            setAlpha(0f);
        } else {
            setAlpha(0.4f);
            messageHandler.sendEmptyMessageDelayed(1001, 800);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
