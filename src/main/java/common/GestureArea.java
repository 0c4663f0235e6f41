package common;

import android.app.Activity;

/**
 * The areas of the screen touches act on: the left third opens the menu, the middle seeks, the
 * right third changes the volume.
 */
public class GestureArea {
    private static float width(Activity activity) {
        return activity.getWindow().getDecorView().getWidth();
    }

    public static boolean isMenuArea(Activity activity, float x) {
        return x < width(activity) / 3f;
    }

    public static boolean isSeekArea(Activity activity, float x) {
        float w = width(activity);
        return x >= w / 3f && x < w * 2f / 3f;
    }

    public static boolean isVolumeArea(Activity activity, float x) {
        return x >= width(activity) * 2f / 3f;
    }
}
