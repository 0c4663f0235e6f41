package com.belviza.tvlive2.config;

import android.content.Context;

/**
 * The older version's view of the server's settings: the difference between the server's clock and
 * this box's (com.ralredor.tvcore.config.AppConfig keeps it from the server's answers).
 */
public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Milliseconds to add to this box's clock to get the server's, as text. */
    public String getTimeOffset() {
        return String.valueOf(com.ralredor.tvcore.config.AppConfig.getTimeOffset());
    }
}
