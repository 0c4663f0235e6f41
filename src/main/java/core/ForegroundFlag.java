package core;

import android.content.Context;

/**
 * Whether the live screen is in the foreground.
 */
public class ForegroundFlag {
    public static boolean isForeground;

    public static boolean isForeground(Context context) {
        return isForeground;
    }
}
