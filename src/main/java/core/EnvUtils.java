package core;

import android.content.Context;

import common.PrefsHelper;

/**
 * Whether the app runs in the limited mode of its distribution channel (no pay, no ads).
 */
public class EnvUtils {
    public static boolean isLimitedMode(Context context) {
        return PrefsHelper.app().getBoolean("limited_mode", false);
    }
}
