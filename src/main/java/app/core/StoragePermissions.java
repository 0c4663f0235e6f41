/*
 * Holds the storage permissions to request at runtime.
 */
package app.core;

import android.os.Build;

public final class StoragePermissions {
    public static String[] PERMISSIONS;

    static {
        // Below Android M (API 23) permissions are granted at install time, so the array is empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PERMISSIONS = new String[0];
        } else {
            PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    }
}
