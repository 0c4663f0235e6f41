package com.ralrebex.sdk.ad.cache2;

import android.text.TextUtils;

import com.ralrebex.sdk.ad.cache.AdMaterialCache;

import java.io.File;
import java.util.ArrayList;

public class FileUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The names of the files in dir; empty when it has none or isn't there.
     */
    public static ArrayList<String> listFileNames(String dir) {
        ArrayList<String> names = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * True when the finished file of this md5 is in the ad resource directory.
     */
    public static boolean fileExists(String md5) {
        return !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(AdMaterialCache.getFilePath(md5));
    }
}
