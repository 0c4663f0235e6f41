package com.ralrebex.log.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class StorageUtils {

    public static boolean canWriteExternalStorage(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
