package support;

/**
 * The SDKs of the screen, started once.
 */
public class SdkInitializer {
    private static final SdkInitializer instance = new SdkInitializer();
    public boolean initialized;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
