package app.core;

/**
 * The analytics set-up that TeaTracker hands to AppContextHolder.init: the app id and name, and
 * whether reporting is on.
 */
public class ConfigFlags {
    public final String appId;
    public final String appName;
    public boolean enabled;

    public ConfigFlags(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }
}
