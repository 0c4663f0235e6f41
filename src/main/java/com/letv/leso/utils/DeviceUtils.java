package com.letv.leso.utils;

import java.util.Locale;

/**
 * Which edition of the search the device gets. The maker's own TVs have the voice remote and all
 * features; other boxes get the common edition. Chinese systems get the stroke keyboard (and
 * upper-case letters); Hong Kong and Taiwan get the HK edition.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean hasFullFeatures() {
        return !com.letv.core.utils.DeviceUtils.isThirdPartyDevice();
    }

    public static boolean isVoiceSupported() {
        return hasFullFeatures();
    }

    public static boolean isHkVersion() {
        String country = Locale.getDefault().getCountry();
        return "HK".equals(country) || "TW".equals(country);
    }

    public static boolean isStrokeKeyboardEnabled() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isLowerCaseKeyboard() {
        return !isStrokeKeyboardEnabled();
    }

    /**
     * The keyboard shown first: "stroke" or "letter".
     */
    public static String getDefaultKeyboardType() {
        return "letter";
    }

    /**
     * Which input tips the board shows: "voice", "stroke" or "common".
     */
    public static String getMode() {
        if (isVoiceSupported()) {
            return "voice";
        }
        return isStrokeKeyboardEnabled() ? "stroke" : "common";
    }

    public static String getInputTipType() {
        return getMode();
    }

    public static boolean isVideoSourceEnabled() {
        return hasFullFeatures();
    }
}
