package com.belviza.tvlive2.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * Feedback when a key move finds no further view or option: the view shakes along the move.
 * Directions: 0 up, 1 down, 2 left, 3 right.
 */
public class KeyNavigator {

    private static final int[] KEYS = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT};

    public static void navigate(Context context, View view, int direction) {
        if (direction >= 0 && direction < KEYS.length) {
            ToastUtil.shakeView(context, view, KEYS[direction]);
        }
    }

    /** The key itself (a d-pad key) found no further view. */
    public static void handleKey(Context context, View view, int keyCode) {
        ToastUtil.shakeView(context, view, keyCode);
    }

    public static void onEdgeReached(Context context, View view, int direction) {
        navigate(context, view, direction);
    }
}
