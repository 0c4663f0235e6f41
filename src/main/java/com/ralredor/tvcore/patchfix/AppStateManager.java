package com.ralredor.tvcore.patchfix;

import app.core.AppConfig;

/**
 * Which app the patches are for: the tvlive2 app (its app key is its package) takes the patches
 * built for it.
 */
public class AppStateManager {
    public static boolean isTv2Mode() {
        return "com.belviza.tvlive2".equals(AppConfig.appKey);
    }
}
