package com.ralrebex.log.log.memoryfile;

/**
 * A log file is full at 2 MB; the next chunk starts a new file.
 */
public class LogFileSizePolicy {

    public static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    public static boolean exceedsLimit(long fileSize) {
        return fileSize >= MAX_FILE_SIZE;
    }
}
