/*
 * Writes logcat output to a file under external storage. The "param_cmd" start extra launches one
 * LogDumpThread, and the stop extra or onDestroy ends it. The thread runs logcat as a separate
 * process and kills it once stopRequested is set. MediaMountReceiver keeps logDir in step with
 * storage mounts, and a null logDir makes a new dump return early. The service cannot be bound.
 */
package com.ralredor.tvlive2.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogService extends Service {
    /**
     * Names carry the start time to the second, so two dumps started in the same second get the
     * same file name.
     */
    public static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    public String logDir;
    /**
     * Null means no dump is running; the start command never creates a second thread.
     */
    public LogDumpThread dumpThread;
    public MediaMountReceiver mediaReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logDir = createLogDir();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI, so without this scheme the filter would match none
        // of them.
        filter.addDataScheme("file");
        MediaMountReceiver receiver = new MediaMountReceiver();
        registerReceiver(receiver, filter);
        mediaReceiver = receiver;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaReceiver != null) {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
        if (dumpThread != null) {
            // The thread checks this flag every 100 ms, then destroys the logcat process.
            dumpThread.stopRequested = true;
            dumpThread = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, runs no command.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String command = intent.getStringExtra("param_cmd");
        if ("cmd_start_dump".equals(command)) {
            if (dumpThread == null) {
                dumpThread = new LogDumpThread();
                dumpThread.start();
            }
        } else if ("cmd_stop_dump".equals(command)) {
            if (dumpThread != null) {
                dumpThread.stopRequested = true;
                dumpThread = null;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isStorageAvailable(LogService service) {
        if (service == null) {
            // This throws NullPointerException.
            throw null;
        }
        // Only emulated external storage counts as available.
        if (!Environment.isExternalStorageEmulated()) {
            return false;
        }
        File path = Environment.getExternalStorageDirectory();
        String absolutePath = path.getAbsolutePath();
        StatFs stats = new StatFs(absolutePath);
        long blockSize = stats.getBlockSize();
        // Free space in whole MiB must exceed 10: 3000 blocks of 4096 bytes give 12,288,000 bytes,
        // which is 11 MiB, so the check passes.
        return stats.getAvailableBlocks() * blockSize / 1024 / 1024 > 10;
    }

    /**
     * Returns "<external root>/tvlive2" and creates it if absent, or null when storage is not
     * emulated.
     */
    public final String createLogDir() {
        String logPath = null;
        if (Environment.isExternalStorageEmulated()) {
            File path = Environment.getExternalStorageDirectory();
            String rootPath = path.getAbsolutePath();
            logPath = rootPath + File.separator + "tvlive2";
            File dir = new File(logPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return logPath;
    }

    public class LogDumpThread extends Thread {
        public volatile boolean stopRequested = false;

        @Override
        public void run() {
            if (!isStorageAvailable(LogService.this)) {
                return;
            }

            String filePath = null;
            // logDir can be cleared by the receiver at any time, so it is checked again here.
            if (!TextUtils.isEmpty(logDir)) {
                String name = fileNameFormat.format(new Date(System.currentTimeMillis())) + ".log";
                filePath = logDir + File.separator + name;
            }

            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            // Every regular file in the log directory is deleted before logging starts, so only
            // the newest dump remains; subdirectories are kept.
            if (!TextUtils.isEmpty(logDir)) {
                File logDirFile = new File(logDir);
                if (logDirFile.isDirectory()) {
                    File[] files = logDirFile.listFiles();
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }

            ArrayList<String> cmds = new ArrayList<>();
            cmds.add("logcat");
            cmds.add("-f");
            cmds.add(filePath);
            cmds.add("-v");
            cmds.add("time");

            Process logcat = null;
            try {
                logcat = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
                // logcat keeps writing on its own; this loop only waits, and the finally block
                // kills the process on stop or on any exception.
                while (!stopRequested) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (logcat != null) {
                    logcat.destroy();
                }
            }
        }
    }

    public class MediaMountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                // A mount rebuilds logDir only if it is unset. Any other action clears it, which
                // affects new dumps but not a running logcat.
                if (TextUtils.isEmpty(logDir)) {
                    logDir = createLogDir();
                }
            } else {
                logDir = null;
            }
        }
    }
}
