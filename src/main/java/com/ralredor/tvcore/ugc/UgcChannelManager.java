package com.ralredor.tvcore.ugc;

import android.content.Context;

import app.core.InjectManager;

/**
 * The channels the server injects into the user-defined list (InjectManager downloads them).
 */
public class UgcChannelManager {
    private static final UgcChannelManager instance = new UgcChannelManager();

    public static UgcChannelManager getInstance(Context context) {
        return instance;
    }

    public boolean hasInjected() {
        return InjectManager.injectSuccess;
    }
}
