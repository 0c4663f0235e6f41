/*
 * Inflates a layout of six on-screen buttons into this frame and registers the view as each
 * button's click listener. A click is recorded through ViewHelper, mapped from view id to a key
 * code, and passed to sendKeyDownUp. That method injects a key down and up pair through
 * Instrumentation on a worker thread. The view keeps no fields, so each click is handled on its
 * own.
 */
package com.ralredor.tvcore.conroller;

import android.app.Instrumentation;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;

import app.core.ViewHelper;

/**
 * Mirrors D-pad, center and menu buttons as on-screen views. Each click is replayed as a key
 * event.
 */
public class KeyCtrlView extends FrameLayout implements View.OnClickListener {

    public KeyCtrlView(Context context) {
        this(context, null);
    }

    public KeyCtrlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated buttons to this frame, which lets the findViewById
        // calls below find them; a missing id would return null and throw NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.view_keyevent_phone, this, true);
        findViewById(R.id.phone_key_left).setOnClickListener(this);
        findViewById(R.id.phone_key_top).setOnClickListener(this);
        findViewById(R.id.phone_key_right).setOnClickListener(this);
        findViewById(R.id.phone_key_bottom).setOnClickListener(this);

        findViewById(R.id.phone_key_center).setOnClickListener(this);
        findViewById(R.id.phone_key_menu).setOnClickListener(this);

        // These are the same six buttons wired above, so a new button needs both calls.
        findViewById(R.id.phone_key_left).setHapticFeedbackEnabled(true);
        findViewById(R.id.phone_key_top).setHapticFeedbackEnabled(true);
        findViewById(R.id.phone_key_right).setHapticFeedbackEnabled(true);
        findViewById(R.id.phone_key_bottom).setHapticFeedbackEnabled(true);

        findViewById(R.id.phone_key_center).setHapticFeedbackEnabled(true);
        findViewById(R.id.phone_key_menu).setHapticFeedbackEnabled(true);
    }

    // Synchronous key injection must not run on the main thread.
    public final void sendKeyDownUp(final int keyCode) {
        // A new thread is started per key. Rapid presses may therefore be injected out of order.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Instrumentation instrumentation = new Instrumentation();
                    // The sync call blocks only this worker thread, and any exception is just
                    // printed, so a failed injection never reaches the caller.
                    instrumentation.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Tracking runs for every click, even on a view with no mapped key.
        ViewHelper.trackClick(v);
        // The value -1 marks a view with no mapped key. Such clicks send nothing.
        int keyCode = -1;
        int vId = v.getId();
        // For example, a click on phone_key_top yields KEYCODE_DPAD_UP, which is then injected.
        if (vId == R.id.phone_key_left) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else if (vId == R.id.phone_key_right) {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        } else if (vId == R.id.phone_key_top) {
            keyCode = KeyEvent.KEYCODE_DPAD_UP;
        } else if (vId == R.id.phone_key_bottom) {
            keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
        } else if (vId == R.id.phone_key_center) {
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        } else if (vId == R.id.phone_key_menu) {
            keyCode = KeyEvent.KEYCODE_MENU;
        }

        if (keyCode != -1) {
            sendKeyDownUp(keyCode);
        }

    }

}
