package common;

import android.content.Context;

/**
 * Counts the screen's starts: the first start of the process and how many starts there were.
 */
public class BootTracker {
    public static boolean flag;
    public static int bootCount;

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static void init(Context context) {
        PrefsHelper prefs = new PrefsHelper(context);
        bootCount = prefs.getInt("boot_count", 0) + 1;
        prefs.putInt("boot_count", bootCount);
    }
}
