/*
 * Decides when log files must be pruned. Nothing is deleted while the storage has more than 50 MB
 * free and the logs total under 100 MB; otherwise every file older than one day becomes eligible.
 */
package com.ralrebex.log.log;

import android.os.StatFs;

import com.ralrebex.log.utils.LogUtil2;

public class DefaultDeleteStrategy implements DeleteStrategy {
    public static final long MAX_FILE_SIZE = 100 * 1024 * 1024; // 100M
    public static final long MIN_FREE_SPACE = 50 * 1024 * 1024; // 50M
    public static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000; // one day

    @Override
    public long getDeleteTime(String fileRootDir, long wholeFileSize) {
        LogUtil2.log("DeleteStrategy", "deleteTime: fileRootDir: " + fileRootDir + "; wholeFileSize: " + wholeFileSize);
        // Example: 120 MB of logs gives a cutoff of now minus 86,400,000 ms, even when free space
        // is ample.
        if (hasEnoughSpace(fileRootDir) && wholeFileSize < MAX_FILE_SIZE) {
            return -1L;
        }
        return System.currentTimeMillis() - EXPIRE_MILLIS;
    }

    public static boolean hasEnoughSpace(String filePath) {
        StatFs statFs = new StatFs(filePath);
        long blocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // Both factors are already long, so the product cannot overflow int on large volumes.
        long spaceMinSize = blocks * blockSize;
        LogUtil2.log("DeleteStrategy", "isEnoughSpace...spaceMinSize=" + (spaceMinSize / 1024) + "KB ,blocks=" + blocks + ",blockSize=" + blockSize + ",path=" + filePath);
        if (spaceMinSize > MIN_FREE_SPACE) {
            return true;
        }
        return false;
    }
}
