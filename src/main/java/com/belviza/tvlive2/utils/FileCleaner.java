package com.belviza.tvlive2.utils;

import android.content.Context;

import com.belviza.base.log.Logger;

import java.io.File;
import java.util.List;

/**
 * Removes channel files once they are cleaned: those left without content, or all of them.
 */
public class FileCleaner {

    private static final FileCleaner INSTANCE = new FileCleaner();

    public static FileCleaner getInstance() {
        return INSTANCE;
    }

    public void clean(Context context, List<File> files, boolean all) {
        for (File file : files) {
            if (file != null && file.isFile() && (all || file.length() == 0)) {
                Logger.info("FileCleaner", "delete " + file + ": " + file.delete());
            }
        }
    }
}
