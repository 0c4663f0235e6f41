package com.ralredor.tvcore.status;

/**
 * Whether the live screen is started (between its onStart and its onStop, finish or onDestroy).
 */
public class StatusManager {
    public static volatile boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }
}
