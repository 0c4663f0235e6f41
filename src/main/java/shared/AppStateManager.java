package shared;

import com.ralredor.newlive.main.LiveApplication;

import common.PrefsHelper;

/**
 * The app's state for the screen's logs: whether it runs and is active, its market channel and
 * plugin version.
 */
public class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();
    public static boolean active;
    public static boolean running;

    public static AppStateManager getInstance() {
        return instance;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    public static String getChannelName() {
        return PrefsHelper.app().getString("market_channel", "");
    }

    public static String getPluginVersion() {
        return PrefsHelper.app().getString("plugin_version", "");
    }

    /**
     * Whether this device runs the newer screen's player (Android 4.4 and up).
     */
    public static boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }
}
