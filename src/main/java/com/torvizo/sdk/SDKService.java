/*
 * Runs the SdkManager singleton in a started service unless a helper package is installed. In that
 * case the service stops itself at once. Otherwise it initializes the manager and names the device
 * from an intent extra, and onDestroy stops the manager. Binding is not supported.
 */
package com.torvizo.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

public class SDKService extends Service {

    SdkManager sdkManager;
    /**
     * getPackageInfo throws when the package is absent, and any exception is caught here and
     * reported as false.
     */
    public static boolean isHelperInstalled(Context context){
        PackageManager p = context.getPackageManager();
        try {
            p.getPackageInfo("com.torvizo.wkhelper", PackageManager.GET_META_DATA);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // sdkManager is set only after a start with a non-null intent and no helper, so it can
        // still be null here.
        if (sdkManager!=null)sdkManager.stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isHelperInstalled(this)) {
            this.stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent, as on a system restart, skips setup and leaves the manager unset.
        if (intent != null) {
            sdkManager = SdkManager.getInstance();
            sdkManager.init(this);
            String extraName = intent.getStringExtra("devicename");
            // A missing or empty extra falls back to a fixed default name.
            String device_name = TextUtils.isEmpty(extraName)?"智能电视":extraName;
            sdkManager.setDeviceName(device_name);
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
