package com.ralredor.tvcore.util;

/**
 * Whether the live screen is in the foreground: set on its onResume, cleared on its onStop.
 */
public class AppForeground {
    public static volatile boolean foreground;
}
