package com.ralrebex.log.log;

public interface DeleteStrategy {

    /**
     * Files older than the returned time are deleted; a negative time deletes nothing.
     */
    long getDeleteTime(String fileRootDir, long wholeFileSize);
}
