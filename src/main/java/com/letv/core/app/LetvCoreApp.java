/*
 * Application subclass that runs the core initializer at process start and releases the
 * round-corner and SDK helpers on terminate. releaseSdk is static, so other code can call it too.
 */
package com.letv.core.app;

import android.app.Application;

import com.letv.core.roundangleview.RoundAngleHelper;
import com.letv.core.utils.CoreInitializer;
import com.letv.coresdk.http.CoreSdkHelper;

public class LetvCoreApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        CoreInitializer.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        releaseSdk();
    }

    public static void releaseSdk() {
        RoundAngleHelper.release();
        CoreSdkHelper.release();
    }
}
