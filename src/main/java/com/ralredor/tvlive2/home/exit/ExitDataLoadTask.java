package com.ralredor.tvlive2.home.exit;

import android.content.Context;

import app.core.ExitPromptFetchTask;
import app.core.SafeAsyncTask2;

/**
 * Loads the exit prompt data on a background thread, because it reads the cache file and starts the
 * exit prompt request (the program's ExitPromptFetchTask: cache, then server, into ExitManager).
 */
public class ExitDataLoadTask extends SafeAsyncTask2<Void> {
    private final Context context;
    public ExitDataLoadTask(Context context){
        this.context = context;
    }

    @Override
    public Void doInBackgroundSafely() {
        new ExitPromptFetchTask(context).doInBackgroundSafely();
        return null;
    }
}
