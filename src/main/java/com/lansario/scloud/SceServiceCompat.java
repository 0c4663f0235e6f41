/*
 * Android service with the same life cycle and binder as SceService, hosting its own
 * SceServiceHelper. Its process name is looked up for this class, while its log tags still read
 * SceService. onCreate builds the helper before onBind or onStartCommand hand it the intent.
 * onStartCommand also puts the service in the foreground and returns START_STICKY. onDestroy stops
 * the helper and kills the process. Binder calls are forwarded to the helper as they arrive.
 */
package com.lansario.scloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lansario.scloud.func.Func;

import app.core.ISceService;
import app.core.SceServiceHelper;
import app.core.SceLog;

public class SceServiceCompat extends Service {
    public final ISceService.Stub binder = new ServiceCompatBinder();
    public SceServiceHelper core;

    @Override
    public IBinder onBind(Intent intent) {
        SceLog.info("[SceService.onBind]");
        core.onStart(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        core = new SceServiceHelper(getApplicationContext());

        SceLog.info("[SceService.onCreate] process name: " + Func.getRealProcessName(this, SceServiceCompat.class));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Foreground state is removed before the helper is stopped and before the process is
        // killed on the next lines.
        stopForeground(true);
        core.stop();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRebind(Intent intent) {
        SceLog.info("[SceService.onRebind]");
        // Nothing to do here.
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SceLog.info("[SceService.onStartCommand]");
        core.onStart(intent);
        // The helper is given this service so that it can promote it to foreground on every start
        // command.
        core.startForeground(this);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SceLog.info("[SceService.onUnbind]");
        return super.onUnbind(intent);
    }

    public class ServiceCompatBinder extends ISceService.Stub {
        @Override
        public String getPlayUrl(final String origin) {
            return core.getPlayUrl(origin, "ext=m3u8&mediatype=m3u8");
        }

        @Override
        public boolean isReady() {
            return core.isRunning();
        }

        @Override
        public int retryCount() {
            // Returns the helper's retry counter field as it stands at the moment of the call.
            return core.retryCount;
        }

        @Override
        public long getServicePort() {
            return core.getServicePort();
        }

        @Override
        public String getVersion() {
            return core.versionName;
        }
    }
}
