/*
 * Stores log data as files in the log directory and implements the store used by the cleaner.
 * Cached blocks are appended to the current file for a tag, each prefixed with its length. Three
 * queue writers instead create a new file named "<millis>_<pid>" per call, in binary, byte-shifted
 * or text form. Listing, sizing and deleting all work on the directory from
 * LogFileNamer.getLogDir, with tags and timestamps read back from file names.
 */
package com.ralrebex.log.log.memoryfile;

import android.content.Context;
import android.os.Process;

import com.ralrebex.log.log.LogStore;
import com.ralrebex.log.utils.FileUtils;
import com.ralrebex.log.utils.LogUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogFileStore implements LogStore {
    public static final String TAG = "b";
    public static final String SEPARATOR_BYTES = "\u5f73";

    public static void writeCachedToFile(String tag, byte[] data) {
        LogUtil2.log(TAG, "writeCachedMemoryLogToFile: " + tag);
        // The file comes from getOrCreateFileName, so data goes to the newest file for the tag
        // until that file passes the size limit.
        File file = new File(LogFileNamer.getLogDir(), LogFileNamer.getOrCreateFileName(tag));
        writeBytes(file.getAbsolutePath(), data, true);
    }

    public static void writeBytes(String fileName, byte byteArr[], boolean append) {
        LogUtil2.log(TAG, "writeBytes: " + fileName + "; append: " + append);
        RandomAccessFile file = null;
        try {
            // Mode "rwd" writes each content update synchronously to the device before the call
            // returns.
            file = new RandomAccessFile(fileName, "rwd");
            // The pointer moves to the end only when appending; otherwise the record is written at
            // the start of the file.
            if (append && file.length() > 0) {
                file.seek(file.length());
            }
            // Record layout: a 4-byte big-endian length followed by the bytes, so a 300-byte block
            // takes 304 bytes.
            file.writeInt(byteArr.length);
            file.write(byteArr);
        } catch (Exception e) {
            LogUtil2.logException(e);
        } finally {
            closeQuietly(file);
        }

    }

    public static void closeQuietly(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                LogUtil2.logException(e);
            }
        }
    }

    /**
     * 找到最大的byte[]长度
     */
    public static int maxLength(List<byte[]> byteArr) {
        // Seeded from the first entry, so an empty list throws IndexOutOfBoundsException.
        int temp = byteArr.get(0).length;
        for (int i = 0; i < byteArr.size(); i++) {
            if (temp < byteArr.get(i).length) {
                temp = byteArr.get(i).length;
            }
        }
        return temp;
    }

    /**
     * 填充数据到到某一长度
     */
    public static List<byte[]> padToLength(List<byte[]> byteArr, int length) {
        List<byte[]> Data = new ArrayList<>();
        for (int i = 0; i < byteArr.size(); i++) {
            byte[] data = new byte[length];
            // Each entry must be no longer than length, or arraycopy throws; the rest of the new
            // array is zero, so [5,6] padded to 4 gives [5,6,0,0].
            System.arraycopy(byteArr.get(i), 0, data, 0, byteArr.get(i).length);
            for (int j = byteArr.get(i).length; j < length; j++) {
                data[j] = 0;
            }
            Data.add(data);
        }
        return Data;
    }

    /**
     * ConcurrentLinkedQueue 写入到硬盘
     */
    public static synchronized boolean writeBinaryQueue(Context context, ConcurrentLinkedQueue<byte[]> logQueue) {
        int pid = Process.myPid();
        String PATH = LogFileNamer.getLogDir();
        DataOutputStream os = null;
        try {
            // Named "<millis>_<pid>" with no ".log" suffix. parseTag still strips four characters,
            // so a four-digit pid gives an empty tag, while parseTimestamp reads the stamp for
            // age-based deletion.
            String pathName = PATH + File.separator + System.currentTimeMillis() + "_" + pid;
            os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pathName)));
            // Each entry is framed as in writeBytes: a 4-byte big-endian length, then its bytes.
            for (byte[] b : logQueue) {
                os.writeInt(b.length);
                os.write(b);
            }
            // The queue is only iterated, not drained, so its entries remain with the caller.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 将队列中的日志（以分隔符隔开）逐字节加一后写入文件
     */
    public static synchronized boolean rewriteQueueToFile(Context context, ConcurrentLinkedQueue<byte[]> logQueue) {
        int pid = Process.myPid();
        String PATH = LogFileNamer.getLogDir();
        BufferedOutputStream os = null;
        BufferedInputStream bis = null;
        try {
            // Every entry is followed by the separator string's bytes in the platform default
            // charset, including the last entry.
            List<byte[]> arr = new ArrayList<>();
            for (byte[] b : logQueue) {
                arr.add(b);
                arr.add(SEPARATOR_BYTES.getBytes());
            }
            String pathName = PATH + File.separator + System.currentTimeMillis() + "_" + pid;
            os = new BufferedOutputStream(new FileOutputStream(pathName));
            for (byte[] b : arr) {
                bis = new BufferedInputStream(new ByteArrayInputStream(b));
                int tb;
                while ((tb = bis.read()) != -1) {
                    // Each byte value 0-255 is written plus one, and write keeps only the low 8
                    // bits, so 0x41 becomes 0x42 and 255 wraps to 0.
                    os.write(tb + 1);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * ConcurrentLinkedQueue 写入到硬盘
     */
    public static synchronized boolean writeQueueAsText(Context context, ConcurrentLinkedQueue<byte[]> logQueue) {
        int pid = Process.myPid();
        String PATH = LogFileNamer.getLogDir();
        FileWriter fwp = null;
        try {
            String pathName = PATH + File.separator + System.currentTimeMillis() + "_" + pid;
            // Append mode makes a second call in the same millisecond add to the same file rather
            // than overwrite it.
            fwp = new FileWriter(pathName, true);
            while (logQueue.size() > 0) {
                // poll removes each entry, so the queue is empty after a successful run; each
                // entry is written as text like "[1, -2, 3]" with no separator between entries.
                byte[] buf = logQueue.poll();
                String my = Arrays.toString(buf);
                fwp.write(my);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fwp != null) {
                try {
                    fwp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取日志目录下的所有文件
     */
    public static File[] listAllFiles() {
        String path = LogFileNamer.getLogDir();
        File file = new File(path);
        // Null when the directory is missing; otherwise the result of listFiles, which also
        // includes subdirectories.
        if (!file.exists()) {
            return null;
        }
        return file.listFiles();
    }

    @Override
    public String getDir() {
        LogUtil2.log(TAG, "getDir");
        return LogFileNamer.getLogDir();
    }

    public static File[] getLogFilesByTag(String tag) {
        LogUtil2.log(TAG, "getLogFiles: " + tag);
        String path = LogFileNamer.getLogDir();
        FilenameFilter filenameFilter = new FilenameFilter() {

            @Override
            public boolean accept(File file, String s) {

                // Matches names whose parsed tag equals the argument; an empty tag also matches
                // names that parseTag cannot read.
                String tag1 = LogFileNamer.parseTag(s);
                if (tag1.equals(tag)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        return new File(path).listFiles(filenameFilter);
    }

    @Override
    public long getTotalSize() {
        LogUtil2.log(TAG, "getAllFileSize: ");

        long totalSize = 0L;
        // Sums only the direct entries of the log directory; the total is zero when the directory
        // is empty or cannot be listed.
        File[] files = new File(LogFileNamer.getLogDir()).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                long length = file.length();
                totalSize += length;
            }
            LogUtil2.log(TAG, "totalSize: " + totalSize);
        }
        return totalSize;
    }

    @Override
    public String getRootPath() {
        // The cleaner uses this path for its free-space check.
        return LogFileNamer.getStoragePath();
    }

    @Override
    public void deleteFiles(File[] files) {
        LogUtil2.log(TAG, "delete Files");

        if (files != null) {
            // A null array, such as one from an unlistable directory, is ignored.
            FileUtils.deleteFiles(files);
        }
    }

    @Override
    public File[] getFiles(String tag) {
        LogUtil2.log(TAG, "getFiles: " + tag);
        return getLogFilesByTag(tag);
    }

    public void deleteLogFiles(String tag) {
        LogUtil2.log(TAG, "delete Files: " + tag);
        String path = LogFileNamer.getLogDir();
        FilenameFilter filenameFilter = new FilenameFilter() {

            @Override
            public boolean accept(File file, String s) {

                String tag1 = LogFileNamer.parseTag(s);
                if (tag1.equals(tag)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        File[] files = new File(path).listFiles(filenameFilter);
        deleteFiles(files);
    }

    @Override
    public void deleteAllFiles() {
        LogUtil2.log(TAG, "deleteAllFiles");

        String path = LogFileNamer.getLogDir();
        // Removes the whole log directory. The next getLogDir call recreates it.
        FileUtils.deleteFile(new File(path));
    }

    @Override
    public void deleteFilesBefore(final long beforeTime) {
        LogUtil2.log(TAG, "deleteFiles: beforeTime: " + beforeTime);
        String path = LogFileNamer.getLogDir();
        FilenameFilter filenameFilter = new FilenameFilter() {

            @Override
            public boolean accept(File file, String s) {

                // A name without a numeric prefix parses to -1, so for any non-negative cutoff it
                // is deleted too.
                long timestamp = LogFileNamer.parseTimestamp(s);
                // Example: a cutoff of 1700000000000 removes "1699999999999_main.log" and keeps
                // "1700000000001_main.log".
                if (timestamp <= beforeTime) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        File[] files = new File(path).listFiles(filenameFilter);
        FileUtils.deleteFiles(files);
    }
}
