package app.core;

/** Global feature flags. */
public class GlobalFlags {
    /**
     * Static and non-final, so it can be switched at runtime; defaults to enabled.
     */
    public static boolean ENABLE_PLAYER_SLIDE_GESTURE = true;

    /**
     * Off while the start offers an app update.
     */
    public static boolean enabled = true;
}
