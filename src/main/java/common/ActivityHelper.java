package common;

import android.app.Activity;

import shared.AppLogger;

/**
 * Records the screens the user leaves.
 */
public class ActivityHelper {
    public static String lastLeft;

    public static void onLeave(Activity activity) {
        lastLeft = activity.getClass().getSimpleName();
        AppLogger.debug("ActivityHelper", "leave " + lastLeft);
    }
}
