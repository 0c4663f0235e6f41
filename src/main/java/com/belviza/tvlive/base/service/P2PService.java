/*
 * Runs the LeService library inside an Android service. onCreate sets it up and onDestroy stops
 * it, and clients that bind receive a binder built around this service. After setup, the service
 * stores the port, handle and version read back from LeService. A port above zero is what marks it
 * as started, both for the guard in startP2P and for isStarted. onStartCommand returns
 * START_STICKY, so the system restarts the service if it is killed.
 */
package com.belviza.tvlive.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belviza.tvlive.base.device.DeviceUtils;
import com.belviza.base.log.Logger;
import com.letv.pp.service.LeService;

/**
 * P2P Service
 */
public class P2PService extends Service {

    private static final String logTag = P2PService.class.getSimpleName();

    //p2p服务的端口，大于0表示已经开启，为0表示停止
    long port = 0;
    long serviceHandle = 0;

    //版本信息
    String serviceVersion;
    private LeService leService;

    private P2PBinder binder = new P2PBinderImpl(this);

    private void startP2P() {
       if (isStarted()) {
           Logger.info(logTag, "P2P has started.");
           return;
       }
        try {
            if (leService == null) {
                leService = new LeService();
            }
            // Settings are passed as one '&'-joined key=value string; its http_port equals the
            // 16990 passed beside it.
            String middleKeyStr = "http_port=16990&cache.max_size=30M&downloader.pre_download_size=10M"
                    + "&enable_keep_alive=off&pp.enable_upnp=on&downloader.urgent_slice_num=3"
                    + "&m3u8_target_duration=3&app_id=1000&enable_authorize=" + "ON"
                    + "&task_stop_sleep_time=0";
            leService.a(getApplicationContext(), 16990, middleKeyStr);
            // These values are read back after the call. A port of zero or less is logged as a
            // failed start and leaves isStarted false, so a later startP2P tries again.
            this.port = leService.b();
            this.serviceHandle = leService.d();
            this.serviceVersion = leService.a();
            if (port > 0) {
                Logger.info(logTag, "P2P start successfully. port: " + port + ",serviceHandle:"
                        + serviceHandle + ",version:" + serviceVersion);
            } else {
                Logger.info(logTag, "P2P start failed.");
            }
        } catch (Throwable e) {
            // Throwable is caught, so Errors from the library are logged too and do not escape
            // onCreate; the fields keep their earlier values.
            Logger.error(logTag, "P2P", e);
        }
    }

    public void stopP2P() {
        // Runs only if either value is non-zero, so a second call, or a call before any start,
        // does nothing.
        if (0 != serviceHandle || 0 != port) {// p2p服务还未停止

            // When the device keeps P2P alive, this returns with port and handle unchanged, so
            // isStarted stays true.
            if(DeviceUtils.keepsP2PAlive())
                return;

            try {
                leService.c();
                Logger.info(logTag, "P2P stop successfully.");
            } catch (Exception e) {
                Logger.error(logTag, "P2", e);
            } catch (Error e) {
                Logger.error(logTag, "P2", e);
            }
            // Reset even when the stop call threw, so the service reports stopped afterwards.
            this.serviceHandle = 0;
            this.port = 0;
        }
    }

    public boolean isStarted(){
        return port > 0;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        startP2P();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopP2P();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
