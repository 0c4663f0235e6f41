package com.ralredor.tvlive2.home.exit;

import android.content.Context;

import app.core.SafeAsyncTask2;

/**
 * Runs loadExitData on a background thread, because it reads the cache file and starts the exit
 * prompt request.
 */
public class ExitDataLoadTask extends SafeAsyncTask2<Void> {
    private final Context context;
    public ExitDataLoadTask(Context context){
        this.context = context;
    }

    @Override
    public Void doInBackgroundSafely() {
        ExitDataProvider.getInstance(context).loadExitData();
        return null;
    }
}
