/*
 * Runs one cleanup pass: it asks the strategy for a cutoff from the storage root and the log
 * directory's total size, then deletes older files.
 */
package com.ralrebex.log.log;

import com.ralrebex.log.log.memoryfile.LogFileStore;

public class LogCleaner {
    public LogStore logStore = new LogFileStore();
    public DeleteStrategy deleteStrategy = new DefaultDeleteStrategy();

    public void clean() {
        long deleteTime = deleteStrategy.getDeleteTime(logStore.getRootPath(), logStore.getTotalSize());
        // A negative cutoff, such as -1, means nothing is deleted.
        if (deleteTime >= 0) {
            logStore.deleteFilesBefore(deleteTime);
        }
    }

    public LogStore getLogStore() {
        return logStore;
    }
}
