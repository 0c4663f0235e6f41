/*
 * Reads the screen metrics once into static fields and serves two values from them: a scale factor
 * against a 1920x1080 reference, and the density dpi. It also checks whether a Context is still
 * usable.
 */
package com.ralrebex.sdk.ad.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    public static final String TAG = "ContextUtil";
    /**
     * -1 marks a value not yet loaded; loadScreenMetrics fills both caches together.
     */
    public static float scale = -1.0f;
    public static int screenDpi = -1;

    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }

        // for application Context
        if (context.equals(context.getApplicationContext())) {
            return true;
        }

        if (context instanceof Activity) {
            return isActivityValid((Activity) context);
        }

        // Any other Context, such as a service, is treated as invalid.
        return false;
    }

    public static float getScale(Context context) {
        if (scale > 0) {
            return scale;
        }

        loadScreenMetrics(context);
        return scale;
    }

    public static int getScreenDpi(Context context) {
        if (screenDpi > 0) {
            return screenDpi;
        }

        loadScreenMetrics(context);
        return screenDpi;
    }

    public static void loadScreenMetrics(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        LogUtil.debug(TAG, "screenWidth = " + screenWidth + ", screenHeight = " + screenHeight +
                ", density = " + dm.density + ", density dpi = " + dm.densityDpi +
                ", scale density = " + dm.scaledDensity);

        // A height of 672 is counted as 720 and a width of 1008 as 1080 before the ratios are
        // taken.
        if (screenHeight == 672) {
            screenHeight = 720;
        }
        if (screenWidth == 1008) {
            screenWidth = 1080;
        }

        LogUtil.debug(TAG, "screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);

        // Taking the smaller ratio means a 1920x1080 layout scaled by it fits both dimensions. For
        // example, 1280x672 becomes 1280x720 and gives min(0.667, 0.667) = 0.667 rather than
        // 672/1080 = 0.622.
        scale = Math.min(1.0f * screenWidth / 1920, 1.0f * screenHeight / 1080);
        screenDpi = dm.densityDpi;

        LogUtil.debug(TAG, "getScale, scale = " + scale + ", densityDpi = " + screenDpi);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }

        // isDestroyed exists only from API 17, so older versions can test only isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing();
        } else {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
    }
}
