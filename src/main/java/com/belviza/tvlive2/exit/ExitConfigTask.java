package com.belviza.tvlive2.exit;

import android.content.Context;

import com.belviza.base.task.BackgroundTask;

/**
 * Loads the exit prompt's document (texts, contact, QR code) for the exit dialog.
 */
public class ExitConfigTask extends BackgroundTask {
    private final Context mContext;

    public ExitConfigTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        ExitDataProvider.getInstance(mContext).loadData();
    }
}
