package com.ralredor.tvcore.util;

import android.app.Activity;

/**
 * Screen regions for touch gestures, by the x coordinate of the touch: the left half adjusts the
 * brightness, the right half the volume, and a tap on the right third opens the settings.
 */
public class TouchRegionUtil {

    private static int getWidth(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    public static boolean isBrightnessRegion(Activity activity, float x) {
        return x < getWidth(activity) / 2f;
    }

    public static boolean isVolumeRegion(Activity activity, float x) {
        return x >= getWidth(activity) / 2f;
    }

    public static boolean isSettingRegion(Activity activity, float x) {
        return x >= getWidth(activity) * 2f / 3f;
    }
}
