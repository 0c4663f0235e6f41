package app.core;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Makes dir (and its parents) when it is missing; false when it can't be had as a directory.
     */
    public static boolean checkDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return dir.isDirectory();
    }
}
