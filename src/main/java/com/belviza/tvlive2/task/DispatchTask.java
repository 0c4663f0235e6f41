package com.belviza.tvlive2.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belviza.base.task.BackgroundTask;
import com.belviza.bi.PollingService;
import com.belviza.tvlive2.config.ClientConfig;

/**
 * Sets the report heartbeat going: PollingService is started every five minutes with the report
 * address of the client config (none when there is no address).
 */
public class DispatchTask extends BackgroundTask {
    private static final long POLLING_INTERVAL = 5 * 60 * 1000L;
    private final Context mContext;

    public DispatchTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        String uploadUrl = ClientConfig.getInstance(mContext).getBiConfig();
        if (TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        Intent intent = new Intent(mContext, PollingService.class);
        intent.putExtra("upload_url", uploadUrl);
        PendingIntent operation = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                POLLING_INTERVAL, operation);
    }
}
