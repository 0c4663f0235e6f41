package com.letv.core.utils;

import android.view.KeyEvent;

/**
 * Which remote-control keys count as left and right.
 */
public final class KeyCodeUtils {

    private KeyCodeUtils() {
    }

    public static boolean isLeftKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_PAGE_UP;
    }

    public static boolean isRightKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
    }
}
