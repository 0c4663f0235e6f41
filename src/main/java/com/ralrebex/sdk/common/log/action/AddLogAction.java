/*
 * Appends one log entry to a file on a background thread and retries a bounded number of times.
 * The constructor picks the target directory from the type and keeps the content. start checks
 * that the content is non-empty and hands off to writeLogToFile, whose task loops on
 * LogFileUtils.addLogToFile.
 */
package com.ralrebex.sdk.common.log.action;

import android.content.Context;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.controller.utils.ThreadUtils;
import com.ralrebex.sdk.common.log.utils.LogFileUtils;
import com.ralrebex.device.utils.LogUtils;

import java.io.File;

public class AddLogAction {

    public static final int MAX_RETRY_COUNT = 3;
    public static String TAG = AddLogAction.class.getSimpleName();
    public File logDirectory;
    public String[] mContent;
    /**
     * Attempt counter read by the retry loop; it is put back to 1 after each run so a later start
     * begins fresh.
     */
    public int currentCount = 1;

    public AddLogAction(int type, String... content) {
        Context context = CommonAdApi.getInstance().getContext();
        // 1001 为行为日志，其余为错误日志
        if (type == 1001) {
            logDirectory = LogFileUtils.getBehaviorLogDirectory(context);
        } else {
            logDirectory = LogFileUtils.getErrorLogDirectory(context);
        }
        mContent = content;
        LogUtils.d(TAG, "log path = " + logDirectory.getAbsolutePath());
    }

    private void writeLogToFile() {
        LogUtils.d(TAG, "writeLogToFile");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // With the counter starting at 1, four failed writes end the loop: failures one to
                // three raise it to 4, and the fourth sees 4 > 3 and breaks.
                while (!LogFileUtils.addLogToFile(logDirectory, mContent)) {
                    if (currentCount > MAX_RETRY_COUNT) {
                        LogUtils.d(TAG, "writeLogToFile fail");
                        break;
                    }
                    currentCount++;
                }
                LogUtils.d(TAG, "currentCount = " + currentCount);
                currentCount = 1;
            }
        });
    }

    public void start() {
        if (mContent != null && mContent.length > 0) {
            writeLogToFile();
        } else {
            LogUtils.d(TAG, "content is empty");
        }

    }
}
