package core;

import android.content.Context;
import android.os.SystemClock;

/**
 * The time of the viewer's last key press, for the idle (screen-saver) check.
 */
public class IdleTimer {
    public static long lastActive = SystemClock.elapsedRealtime();

    public static void reset(Context context) {
        lastActive = SystemClock.elapsedRealtime();
    }
}
