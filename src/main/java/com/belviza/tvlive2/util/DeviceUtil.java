package com.belviza.tvlive2.util;

import com.belviza.base.util.PrefStore;
import com.ralredor.tvlive2.app.LiveApplication;

/**
 * Whether the menu may play a small preview of the selected channel beside the live stream: the
 * device needs the cores for a second decoder, or the user allowed it (PREVIEW of "CONFIG").
 */
public class DeviceUtil {

    public static boolean isPreviewSupported() {
        return Runtime.getRuntime().availableProcessors() >= 4;
    }

    public static boolean isPreviewAllowed() {
        return LiveApplication.appContext != null
                && new PrefStore("CONFIG", LiveApplication.appContext).getBoolean("PREVIEW", false);
    }
}
