/*
 * Produces an integer result code and reports it. doInBackgroundSafely looks for the two log files
 * in the app files directory's log folder, returning 2 when neither exists and otherwise 1 or -1
 * from the upload's outcome. onPostExecuteSafely casts its argument back to Integer, tells the
 * callback and shows a toast for that code.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * Uploads launch.log, debug.log and the ad config file in the background, then reports the result by
 * callback and toast.
 */
public final class LogUploadTask2 extends SafeAsyncTask2 {
    public final Context context;
    public final FinishCallback2 callback;

    public LogUploadTask2(Context context, FinishCallback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object doInBackgroundSafely() {
        final Context context = this.context;
        String launchLog;
        LogWriter fileLogger = NetLogUtils.fileLogger;
        // The shared file logger is turned off when one is set, and a null logger is skipped.
        if (fileLogger != null) {
            fileLogger.setEnabled(false);
        }
        String logDir = context.getFilesDir() + java.io.File.separator + "log";
        File logFile = new File(logDir + java.io.File.separator + "debug.log");
        // A missing file becomes an empty path. The ad file is checked by the upload.
        String logPath = logFile.exists() ? logFile.getAbsolutePath() : "";
        launchLog = context.getFilesDir() + java.io.File.separator + "log";
        File launchLogFile = new File(launchLog + java.io.File.separator + "launch.log");
        String launchLogPath = launchLogFile.exists() ? launchLogFile.getAbsolutePath() : "";
        if (TextUtils.isEmpty(logPath) && TextUtils.isEmpty(launchLogPath)) {
            // No upload is attempted here, even when the ad cache file exists.
            return 2;
        } else {
            // An empty path stands for a missing log, and the ad cache path is passed as it is
            // returned.
            return StringUtils2.upload(context, NetLogUtils.buildLogHeader("\u8c03\u8bd5\u65e5\u5fd7"), NetLogUtils.getDeviceInfo(context),
                    new String[]{launchLogPath, logPath, AdManager.instance.getCachePath()}) ? 1 : -1;
        }
    }

    @Override
    public void onPostExecuteSafely(Object key) {
        Integer result = (Integer)key;
        FinishCallback2 finishCallback2 = this.callback;
        if (finishCallback2 != null) {
            // Code 2 also reports true, since only result > 0 is checked.
            finishCallback2.onFinish(result > 0);
        }

        // Any negative code shows the failure toast, and values outside these cases show none.
        if (result < 0) {
            Toast.makeText(this.context, "\u4e0a\u4f20\u5931\u8d25\uff0c\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        } else if (result == 1) {
            Toast.makeText(this.context, "\u4fe1\u606f\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_SHORT ).show();
        } else if (result == 2) {
            Toast.makeText(this.context, "\u6ca1\u6709\u65e5\u5fd7\u6587\u4ef6\uff0c\u65e0\u9700\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
        }

        super.onPostExecuteSafely(result);
    }
}
