/*
 * Lazily creates one shared ConfigManager2, which holds a CacheStore named config_cache built on
 * the application context.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class ConfigManager2 {

    public static volatile ConfigManager2 instance;
    public final CacheStore cacheStore;

    public ConfigManager2(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is not be null");
        }
        cacheStore = new CacheStore((Application) context.getApplicationContext(), "config_cache");
    }

    /**
     * Uses double-checked locking on the volatile instance. Only the first call's context is used,
     * and a null context on that call throws IllegalArgumentException.
     */
    public static ConfigManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2(context);
                }
            }
        }
        return instance;
    }
}
