package core;

/**
 * Loads the ad settings once the screen starts.
 */
public class AdConfigManager {
    private static final AdConfigManager instance = new AdConfigManager();
    public boolean loaded;
    public boolean preloaded;

    public static AdConfigManager getInstance() {
        return instance;
    }

    public void load() {
        loaded = true;
    }

    public void preload() {
        preloaded = true;
    }
}
