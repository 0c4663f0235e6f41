/*
 * Holds the runtime permissions to request: none below API 23, where permissions are granted at
 * install, and storage read and write from API 23 on.
 */
package app.core;

import android.Manifest;
import android.os.Build;

/**
 * 必要权限
 */
public final class PermissionConstants {

    public static String[] permissions;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissions = new String[0];
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }
}
