package com.ralrebex.log.log;

import java.io.File;

/**
 * Where the recorded logs are kept.
 */
public interface LogStore {

    String getDir();

    long getTotalSize();

    String getRootPath();

    void deleteFiles(File[] files);

    File[] getFiles(String tag);

    void deleteAllFiles();

    void deleteFilesBefore(long beforeTime);
}
