/*
 * Resolves the log directory and names log files as "<millis>_<tag>.log". getLogDir keeps the
 * directory path in a static field after the first lookup. The name helpers list that directory to
 * find the newest file for a tag and reuse it until the size policy says it is full; a new name is
 * then stamped with the current time. parseTag and parseTimestamp read names built by
 * buildFileName back for the store's filters.
 */
package com.ralrebex.log.log.memoryfile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrebex.log.LogApi;
import com.ralrebex.log.utils.LogUtil2;
import com.ralrebex.log.utils.StorageUtils;

import java.io.File;
import java.io.FilenameFilter;

public class LogFileNamer {
    public static final String TAG = "LogFileNamer";
    public static final String LOG_DIR_NAME = "ralrebex/log/log";
    public static final String SEPARATOR = "_";

    /**
     * Returns the storage root used for free-space checks, not the log directory itself.
     */
    public static String getStoragePath() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            LogUtil2.log(TAG, "getDiskPartitioning: has sdcard");
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.getPath();
        } else {
            LogUtil2.log(TAG, "getDiskPartitioning: no sdcard");
            return Environment.getDataDirectory().getPath();
        }
    }

    public static String cachedLogDir;

    /**
     * Get log dir, if external storage can't be used, return the app's internal files path
     */
    public static String getLogDir() {
        // After the first call the cached path is reused, but the directory is recreated if it was
        // removed, for example by deleteAllFiles.
        if (!TextUtils.isEmpty(cachedLogDir)) {
            File cachedDir = new File(cachedLogDir);
            if (!cachedDir.exists()) {
                boolean result = cachedDir.mkdirs();
                LogUtil2.log(TAG, "mkdirs result: " + result);
            }
            return cachedLogDir;
        }
        File baseDir = null;
        Context context = LogApi.getInstance().getContext();
        // External storage is used only when it is mounted and the app can write to it; otherwise
        // the app's private files directory is used.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())
                && StorageUtils.canWriteExternalStorage(LogApi.getInstance().getContext())) {
            LogUtil2.log(TAG, "has sdcard");
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = context.getFilesDir();
        }

        // The app ID gives each app its own subdirectory under the fixed relative path.
        File dir = new File(baseDir, LOG_DIR_NAME + "/" + LogApi.getInstance().getAppID());
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            LogUtil2.log(TAG, "mkdirs result: " + result);
        }
        cachedLogDir = dir.getAbsolutePath();
        LogUtil2.log(TAG, "save path = " + cachedLogDir);
        return cachedLogDir;
    }

    public static String getLatestFileName(final String tag) {
        File dir = new File(getLogDir());
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return parseTag(name).equals(tag);
            }
        });
        // Stays 0 when no file matches or no name starts with a positive number, which leads to a
        // null result.
        long latestTimestamp = 0;
        if (files != null) {
            for (File file : files) {
                try {
                    if (file.isFile()) {
                        String[] arr = file.getName().split(SEPARATOR);
                        // A name with a non-numeric prefix throws here and is skipped after
                        // logging.
                        long timestamp = Long.parseLong(arr[0]);
                        if (timestamp > latestTimestamp) {
                            latestTimestamp = timestamp;
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.logError(TAG, e);
                }
            }
        }
        if (latestTimestamp > 0) {
            return buildFileName(latestTimestamp, tag);
        } else {
            return null;
        }
    }

    public static String getOrCreateFileName(String tag) {
        String fileName = getLatestFileName(tag);
        // A new name is made when the tag has no file yet or the latest file's length exceeds the
        // size policy's limit.
        if (TextUtils.isEmpty(fileName) || LogFileSizePolicy.exceedsLimit(new File(getLogDir(),fileName).length())) {
            fileName = createFileName(tag);
        }
        return fileName;
    }

    public static String createFileName(String tag) {
        return buildFileName(System.currentTimeMillis(), tag);
    }

    public static String buildFileName(long timestamp, String tag) {
        return (timestamp + SEPARATOR + tag + ".log");
    }

    public static String parseTag(String fileName) {
        String tag = "";
        if (!TextUtils.isEmpty(fileName)) {
            String[] arr = fileName.split(SEPARATOR);
            if (arr != null && arr.length > 1) {
                // Example: "1700000000000_main.log" splits into the stamp and "main.log", and
                // dropping the four-character ".log" suffix gives "main"; a tag holding the
                // separator keeps only its first part.
                if (arr[1].length() > 4) {
                    tag = arr[1].substring(0, arr[1].length() - 4);
                }
            }
        }

        return tag;
    }

    public static long parseTimestamp(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String[] arr = fileName.split(SEPARATOR);
            if (arr != null && arr.length > 0) {
                String str = arr[0];
                try {
                    return Long.parseLong(str);
                } catch (Exception e) {
                    // -1 marks a name without a numeric prefix.
                    return -1;
                }
            }
        }
        return -1;
    }
}
