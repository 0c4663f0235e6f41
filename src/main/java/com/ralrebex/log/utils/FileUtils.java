package com.ralrebex.log.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        deleteFiles(file.listFiles());
        return file.delete();
    }

    public static void deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }
}
