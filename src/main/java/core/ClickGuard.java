package core;

import android.os.SystemClock;

/**
 * Drops a key or click that follows the last one within half a second.
 */
public class ClickGuard {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
