package com.ralredor.tvcore.ugc.data.loader;

import android.content.Context;

import app.core.InjectManager;

/**
 * Asks the server whether channels are to be injected into the user-defined list.
 */
public class UgcInitializer {
    private final Context context;

    public UgcInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        new InjectManager(context).checkInject(false);
    }
}
