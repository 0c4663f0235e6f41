package app.core;

/**
 * Process-wide switches of the app.
 */
public class AppFlags {
    /** Set once IntentService has handled its first intent. */
    public static boolean initialized;
    /** While set, the splash screen does not hand on the intent it was started with. */
    public static boolean intentDisabled;
    /** Shows the third-party tip in the menu. */
    public static boolean showThirdTip;
    /** Treats every offline channel with a loose schedule as imported. */
    public static boolean forceImport;
}
