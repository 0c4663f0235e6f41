package app.core;

import android.app.Activity;

/**
 * Closes the ad downloader's delegate screen, if it is still there.
 */
public class ActivityFinisher {
    public static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
