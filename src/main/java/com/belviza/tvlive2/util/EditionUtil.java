package com.belviza.tvlive2.util;

import com.belviza.tvlive2.settings.AppSettings;
import com.ralredor.tvlive2.app.LiveApplication;

/**
 * The edition of the older version, from the market channel the build was made for: the kids,
 * lite and custom editions leave the volume to the remote control.
 */
public class EditionUtil {

    private static String edition() {
        if (LiveApplication.appContext == null) {
            return "";
        }
        return AppSettings.getInstance(LiveApplication.appContext).getMarketChannel().toLowerCase();
    }

    public static boolean isKidsEdition() {
        return edition().contains("kids");
    }

    public static boolean isLiteEdition() {
        return edition().contains("lite");
    }

    public static boolean isCustomEdition() {
        return edition().contains("custom");
    }
}
