package com.ralrebex.sdk.kyapi.util;

import android.content.Context;
import android.os.Build;

import com.ralrebex.sdk.ad.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Extracts the apk's native libraries (lib/ABI/*.so) of the device's first supported ABI that
     * the apk has into destDir.
     */
    public static void extractNativeLibs(Context context, String apkPath, String destDir) {
        try {
            ZipFile zip = new ZipFile(apkPath);
            try {
                for (String abi : Build.SUPPORTED_ABIS) {
                    String prefix = "lib/" + abi + "/";
                    boolean found = false;
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        String name = entry.getName();
                        if (!entry.isDirectory() && name.startsWith(prefix) && name.endsWith(".so")
                                && name.indexOf('/', prefix.length()) < 0) {
                            found = true;
                            File out = new File(destDir, name.substring(prefix.length()));
                            out.getParentFile().mkdirs();
                            InputStream in = zip.getInputStream(entry);
                            OutputStream os = new FileOutputStream(out);
                            try {
                                byte[] buf = new byte[8192];
                                for (int n; (n = in.read(buf)) != -1; ) {
                                    os.write(buf, 0, n);
                                }
                            } finally {
                                in.close();
                                os.close();
                            }
                        }
                    }
                    if (found) {
                        return;
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
}
