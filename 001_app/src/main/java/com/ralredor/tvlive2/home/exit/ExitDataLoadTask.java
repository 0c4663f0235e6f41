package com.ralredor.tvlive2.home.exit;

import android.content.Context;

import com.ralredor.appengine.task.AsyncLoadTask;

/**
 * Runs loadExitData through AsyncLoadTask, because it reads the cache file and starts the exit
 * prompt request.
 */
public class ExitDataLoadTask extends AsyncLoadTask {
    private final Context context;
    public ExitDataLoadTask(Context context){
        this.context = context;
    }

    @Override
    protected Void loadInBackground() {
        ExitDataProvider.getInstance(context).loadExitData();
        return null;
    }
}
