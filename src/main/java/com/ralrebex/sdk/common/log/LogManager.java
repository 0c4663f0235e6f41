package com.ralrebex.sdk.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.listener.NetworkListener;
import com.ralrebex.sdk.common.log.action.GetLogUploadInfoAction;
import com.ralrebex.sdk.common.log.action.ReportUploadFailureAction;
import com.ralrebex.sdk.common.log.action.SendLogAction;
import com.ralrebex.sdk.common.log.bean.LogUpload;
import com.ralrebex.sdk.common.log.utils.LogFileUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The log upload: on init and then every poll time the log server is asked whether and what to
 * upload (GetLogUploadInfoAction); a device in its sample sends its files (SendLogAction).
 */
public class LogManager {

    public static final String TAG = "LogManager";
    public static final int LOG_VALID_DAYS = 7;
    public static final LogManager INSTANCE = new LogManager();

    public ScheduledExecutorService scheduler;
    public ScheduledFuture<?> pollFuture;
    public volatile long logMaxFileSize = Long.parseLong(LogUpload.DEFAULT_VALUE_MAX_FILE_SIZE);

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                Context context = CommonAdApi.getInstance().getContext();
                LogFileUtils.mergeBehaviorTempFile(context);
                LogFileUtils.mergeErrorTempFile(context);
                LogFileUtils.deleteBehaviorExpiredFile(context, LOG_VALID_DAYS);
                LogFileUtils.deleteErrorExpiredFile(context, LOG_VALID_DAYS);
            }
        });
        poll(0);
    }

    private synchronized void poll(long delaySeconds) {
        if (scheduler == null) {
            return;
        }
        pollFuture = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                new GetLogUploadInfoAction(new NetworkListener<LogUpload>() {
                    @Override
                    public void onSuccess(LogUpload logUpload) {
                        onUploadInfo(logUpload);
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.d(TAG, "get log upload info: " + msg);
                        poll(Long.parseLong(LogUpload.DEFAULT_VALUE_POLL_TIME));
                    }
                }).start();
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    private void onUploadInfo(LogUpload logUpload) {
        long pollTime = Long.parseLong(LogUpload.DEFAULT_VALUE_POLL_TIME);
        if (logUpload != null) {
            LogUtils.d(TAG, "log upload info: " + logUpload);
            try {
                if (!TextUtils.isEmpty(logUpload.getMaxFileSize())) {
                    logMaxFileSize = Long.parseLong(logUpload.getMaxFileSize());
                }
                if (!TextUtils.isEmpty(logUpload.getPollTime())) {
                    pollTime = Long.parseLong(logUpload.getPollTime());
                }
            } catch (NumberFormatException e) {
                LogUtils.printStackTrace(e);
            }
            if (logUpload.canUpload(CommonAdApi.getInstance().getUdId())) {
                new SendLogAction(logUpload).start();
            }
        }
        poll(pollTime);
    }

    /**
     * The size in KB from which a log file is full.
     */
    public long getLogMaxFileSize() {
        return logMaxFileSize;
    }

    public void reportUploadFailure(int errorType) {
        new ReportUploadFailureAction(errorType).start();
    }

    public synchronized void destroy() {
        if (pollFuture != null) {
            pollFuture.cancel(false);
            pollFuture = null;
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
