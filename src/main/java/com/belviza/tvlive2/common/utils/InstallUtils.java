package com.belviza.tvlive2.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * Whether the app may install packages (from Android 8 on the user allows it per app).
 */
public class InstallUtils {

    public static boolean isInstallAllowed(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }
}
