package app.core;

/**
 * Holds the "IpConfig" prefs where the device's public ip lands (key "ip_key") after the ip-info
 * request.
 */
public class IpFetchOwner {
    public static IpFetchOwner instance;
    public PrefStore prefs;

    public static IpFetchOwner getInstance() {
        if (instance == null) {
            synchronized (IpFetchOwner.class) {
                if (instance == null) {
                    instance = new IpFetchOwner();
                }
            }
        }
        return instance;
    }
}
