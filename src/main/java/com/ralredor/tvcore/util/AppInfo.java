package com.ralredor.tvcore.util;

/**
 * Process-wide copy of the live screen's menu flag, for readers outside the screen.
 */
public class AppInfo {
    private static volatile boolean menuShown;

    public static void setMenuShown(boolean shown) {
        menuShown = shown;
    }
}
