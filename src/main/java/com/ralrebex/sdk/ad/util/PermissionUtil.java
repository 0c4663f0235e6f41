/*
 * Finds which of five location, storage and phone-state permissions the activity lacks, then asks
 * the user for just those. The request uses code 100, which comes back to the activity in its
 * permission result callback.
 */
package com.ralrebex.sdk.ad.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static final int REQUEST_CODE = 100;
    public static final String TAG = "PermisionUtil";

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void requestPermissions(Activity context) {
        // An empty list means all are granted, and then no dialog is requested.
        ArrayList<String> permissions = getDeniedPermissions(context, PERMISSIONS);
        if (permissions != null && permissions.size() > 0) {
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
        }
    }

    public static ArrayList<String> getDeniedPermissions(Activity context, String[] permissions) {
        ArrayList<String> ret = new ArrayList<String>();

        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            // Starts at -1, the value of PERMISSION_DENIED, so a permission whose check throws is
            // reported as denied.
            int performPhone = -1;
            try {
                performPhone = ContextCompat.checkSelfPermission(context, permission);
                LogUtil.info(TAG, permission + ": " + performPhone);

            } catch (RuntimeException e) {
                LogUtil.printException(e);
            }

            if (performPhone != PackageManager.PERMISSION_GRANTED) {
                ret.add(permission);
            }
        }

        // Never null; it keeps the input order, and a duplicate in the input appears twice.
        return ret;
    }

}
