package core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the 1920 x 1080 design scaled to the screen.
 */
public class ScaleUtils {
    private static final ScaleUtils instance = new ScaleUtils();

    public static ScaleUtils getInstance() {
        return instance;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public float getScreenWidth() {
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    public float getScreenHeight() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public int scaleWidth(int value) {
        return Math.round(value * getScreenWidth() / 1920f);
    }

    public int scaleHeight(int value) {
        return Math.round(value * getScreenHeight() / 1080f);
    }

    public int scale(int value) {
        return Math.min(scaleWidth(value), scaleHeight(value));
    }

    public int scaleTextSize(int value) {
        return scale(value);
    }
}
