/*
 * Runs a periodic upgrade check on a java.util.Timer and downloads files into memory. startTimer
 * schedules an UpgradeTask with initialDelay and checkInterval, and stopTimer cancels task and
 * timer and drops pending what-1 messages. The handler reacts to what-1 messages: it reports arg1
 * and arg2 on a new DataReportTask thread when a channel is set. When either argument is nonzero
 * and autoCheck is on, it restarts the timer with a one-minute or three-hour period. downloadFile
 * fetches a URL with GET and returns the whole body as bytes, or null on any failure.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UpgradeChecker {

    public Context context;
    public SharedPreferences prefs;
    public String channel;
    /**
     * Milliseconds between checks: 3 × 60 × 60 × 1000 = 10,800,000, three hours.
     */
    public long checkInterval = 3 * 60 * 60 * 1000L;
    /**
     * Delay before the first run; 0 starts a check as soon as the timer is scheduled.
     */
    public long initialDelay = 0;
    public Timer timer;
    public TimerTask timerTask;
    public boolean autoCheck = true;
    /**
     * When true, the next nonzero report switches the schedule to one minute.
     */
    public boolean fastCheck = false;
    public String environment = "test";
    public String title = "";
    public String message = "";
    public String description = "";
    public int state;
    public int minVersion;
    public int versionCode;
    public String updateUrl;
    public JSONObject configJson;
    public ProgressListener progressListener;
    public String installPath;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that creates this checker.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (channel != null) {
                    new Thread(new DataReportTask(UpgradeChecker.this, msg.arg1, msg.arg2)).start();
                }
                // A report with arg1 and arg2 both 0 leaves the schedule untouched.
                if (msg.arg1 != 0 || msg.arg2 != 0) {
                    if (!autoCheck) {
                        return;
                    }
                    if (fastCheck) {
                        // The timer is stopped first because startTimer returns early while timer
                        // and task both exist, so the new delay and period would not apply.
                        stopTimer();
                        UpgradeChecker.this.initialDelay = 60 * 1000L;
                        UpgradeChecker.this.checkInterval = 60 * 1000L;
                        startTimer();
                    } else if (UpgradeChecker.this.checkInterval == 60 * 1000L) {
                        stopTimer();
                        UpgradeChecker.this.initialDelay = 3 * 60 * 60 * 1000L;
                        UpgradeChecker.this.checkInterval = 3 * 60 * 60 * 1000L;
                        startTimer();
                    }
                }
            }
        }
    };

    public void startTimer() {
        // A running schedule is left alone, so repeated calls never add a second task.
        if (timer != null && timerTask != null) {
            return;
        }
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                // A cancelled TimerTask cannot be scheduled again, which is why stopTimer clears
                // it and a fresh UpgradeTask is made here.
                timerTask = new UpgradeTask(this);
            }
            // Timer.schedule with a period is fixed-delay, so a late run pushes later runs back
            // rather than catching up.
            timer.schedule(timerTask, initialDelay, checkInterval);
            SceLog.info("[UpgradeTask.startTimerTask]");
        } catch (Exception ex) {
            // Scheduling failures are logged and not rethrown.
            StringUtils.appendError(ex, StringUtils.builderOf("[UpgradeTask.startTimerTask] failed: "));
        }
    }

    public void stopTimer() {
        try {
            // Removing queued what-1 messages keeps a report already waiting from restarting the
            // timer after a stop.
            handler.removeMessages(1);
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                // purge drops cancelled tasks from the timer's queue before the timer is released.
                timer.purge();
                timer = null;
            }
            SceLog.info("[UpgradeTask.stopTimerTask]");
        } catch (Exception e) {
            StringUtils.appendError(e, StringUtils.builderOf("[UpgradeTask.stopTimerTask] failed: "));
        }
    }


    public final byte[] downloadFile(String url) {
        // Declared outside try so the finally block can close whatever was opened.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        BufferedOutputStream bufferedOutput = null;

        try {
            connection = HttpUtils.openConnection(url, "GET", null);
            if (connection == null) {
                return null; // 如果连接为空，返回 null
            }
            // A single stalled read may last the full 120,000 ms, the same length as the total
            // download limit below.
            connection.setReadTimeout(120000); // 设置读取超时

            int responseCode = connection.getResponseCode();
            SceLog.debug("[UpgradeTask.downloadFile] gz file download request responseCode value: " + responseCode);

            // Any other status, including other 2xx codes such as 206, yields null.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return null; // 如果响应码不是 200，返回 null
            }

            // getContentLength is -1 when the size is unknown; progress is then not reported.
            // Example: 5,120 of 10,240 bytes gives 50.
            float totalSize = connection.getContentLength();
            // Floats keep the percentage from being cut to whole numbers during the division.
            float downloadedSize = 0;
            inputStream = connection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            bufferedOutput = new BufferedOutputStream(outputStream);

            // Each 10 KiB chunk passes through the buffered stream into the byte array, so the
            // whole file is held in memory.
            int bufferSize = 10 * 1024;
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            long startTime = System.currentTimeMillis();
            long lastProgressTime = System.currentTimeMillis();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bufferedOutput.write(buffer, 0, bytesRead);
                downloadedSize += bytesRead;

                if (this.progressListener != null && totalSize > 0) {
                    // intValue truncates: 3,000 of 7,000 bytes gives 42.857 and reports 42.
                    int progress = Double.valueOf(100 * downloadedSize / totalSize).intValue();

                    // lastProgressTime starts with the download, so the first report waits 500 ms,
                    // and a chunk arriving within 500 ms of the last report is not reported,
                    // including the final one.
                    if (System.currentTimeMillis() - lastProgressTime > 500) { // 每500毫秒更新一次进度
                        ProgressListener progressUpdater = this.progressListener;
                        progressUpdater.onProgress(progress);
                        lastProgressTime = System.currentTimeMillis();
                    }
                }

                // The limit is checked only after a read returns, so time spent blocked in a read
                // counts only once it ends.
                if (System.currentTimeMillis() - startTime > 120 * 1000L) { // 下载总时长超过2分钟则放弃
                    return null;
                }
            }

            bufferedOutput.flush(); // 确保所有数据都被写入
            byte[] downloadedData = outputStream.toByteArray(); // 获取下载的数据

            return downloadedData; // 返回下载的数据
        } catch (Exception e) {
            // 处理异常
            SceLog.error("[UpgradeTask.downloadFile] " + e.toString());
            return null; // 返回 null
        } finally {
            // 确保所有资源都被关闭
            safeClose(outputStream);
            // Closing the ByteArrayOutputStream first has no effect on its data, and the buffered
            // wrapper was already flushed before returning.
            safeClose(bufferedOutput);
            safeClose(inputStream);
            if (connection != null) {
                // The connection is released after its stream is closed.
                connection.disconnect();
            }
        }
    }

    /**
     * Close errors are logged and swallowed so one failing close does not skip the rest of the
     * finally block.
     */
    private void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                StringUtils.appendError(e, StringUtils.builderOf("[UpgradeTask.downloadFile] "));
            }
        }
    }

}
