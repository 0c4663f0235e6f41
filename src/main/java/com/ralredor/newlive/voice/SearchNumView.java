package com.ralredor.newlive.voice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.NumInputCallback;

/**
 * The search panel's digit pad (1-9 in three rows, then 0): a digit picked or typed on the remote
 * goes to the callback, as do Up past the top row and Back.
 */
public class SearchNumView extends LinearLayout {
    public static final String[][] ROWS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"0"}};

    public NumInputCallback callback;
    public View firstKey;

    public SearchNumView(Context context) {
        this(context, null);
    }

    public SearchNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < ROWS.length; row++) {
            LinearLayout line = new LinearLayout(context);
            for (String digit : ROWS[row]) {
                line.addView(createKey(context, digit, row == 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createKey(Context context, final String digit, final boolean topRow) {
        TextView key = new TextView(context);
        key.setText(digit);
        key.setTextColor(Color.WHITE);
        key.setGravity(Gravity.CENTER);
        key.setFocusable(true);
        key.setBackgroundResource(com.belviza.tvlive2.R.drawable.selector_dialog_btn_bg);
        key.setOnClickListener(v -> input(digit));
        key.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN || callback == null) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && topRow) {
                callback.onMoveUp();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                callback.onBack();
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                input(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            return false;
        });
        if (firstKey == null) {
            firstKey = key;
        }
        return key;
    }

    private void input(String digit) {
        if (callback != null) {
            callback.onInput(digit);
        }
    }

    public void setCallback(NumInputCallback callback) {
        this.callback = callback;
    }

    /**
     * Back to the start: the focus on the first digit.
     */
    public void reset() {
        if (firstKey != null) {
            firstKey.requestFocus();
        }
    }
}
