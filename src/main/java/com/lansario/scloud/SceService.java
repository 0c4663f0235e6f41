/*
 * Android service that hosts a SceServiceHelper and exposes it to clients through an AIDL binder.
 * onCreate builds the helper, and the system calls it before onBind or onStartCommand, both of
 * which pass their intent to the helper. onStartCommand also moves the service to the foreground
 * and asks for a sticky restart. onDestroy stops the helper and then kills the hosting process.
 * Each binder method forwards directly to the helper.
 */
package com.lansario.scloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lansario.scloud.func.Func;

import app.core.ISceService;
import app.core.SceServiceHelper;
import app.core.SceLog;

public class SceService extends Service {

    /**
     * The inner binder reads core when each call arrives, so it always sees the helper built in
     * onCreate.
     */
    public final ISceService.Stub binder = new ServiceBinder();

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

        SceLog.info("[SceService.onCreate] process name: " + Func.getRealProcessName(this, SceService.class));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        core.stop();
        // Ends the whole hosting process, not just this service, after the helper has been
        // stopped.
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
        core.startForeground(this);
        // START_STICKY has the system recreate the service after it is killed, and then
        // onStartCommand may receive a null intent, which is passed on to core.onStart.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SceLog.info("[SceService.onUnbind]");
        return super.onUnbind(intent);
    }

    public class ServiceBinder extends ISceService.Stub {

        @Override
        public String getPlayUrl(final String origin) {
            // The fixed option string asks the helper for an m3u8 play URL for the given origin.
            return core.getPlayUrl(origin, "ext=m3u8&mediatype=m3u8");
        }

        @Override
        public boolean isReady() {
            return core.isRunning();
        }

        @Override
        public int retryCount() {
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
