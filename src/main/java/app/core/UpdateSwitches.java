package app.core;

/**
 * State of the app update shared by the update dialogs and their download listeners.
 */
public class UpdateSwitches {

    /** True while an update APK is downloading; no second download starts meanwhile. */
    public static volatile boolean downloading;

    /** A downloaded APK kept for installing later, when it was not installed at once. */
    public static String downloadPath;

    /** When the last update check started (uptime millis). */
    public static long checkStartTime;
}
