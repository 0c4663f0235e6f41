package app.core;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * Starts the third-party (Dalsaria) ad SDK once, with the app id and key of the ad place, and keeps
 * its controller.
 */
public class ThirdAdSdk {
    public static boolean initialized;
    public static ThirdAdSdkController sdk;

    /**
     * A failed start leaves initialized false, so the next call tries again.
     */
    public static synchronized void init(Context context, String appId, String appKey) {
        if (initialized) {
            return;
        }
        try {
            DalsariaAdManager manager = DalsariaAdManager.getInstance();
            manager.init(context, appId, appKey);
            sdk = new DbController(manager);
            initialized = true;
        } catch (Throwable e) {
            Logger2.warn("ThirdAdSdk", "init failed: " + e);
        }
    }
}
