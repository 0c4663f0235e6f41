package common;

/**
 * The screen's network watch: on while the screen is started and enabled.
 */
public class NetworkStateHelper {
    public static boolean active;
    public static boolean enabled = true;
    public static boolean activityStarted;
    public static boolean bootAdShown;

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setActivityStarted(boolean value) {
        activityStarted = value;
    }

    public static boolean isBootAdShown() {
        return bootAdShown;
    }
}
