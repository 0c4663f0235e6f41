/*
 * Runs a P2P streaming engine inside an Android service. Binding or starting the service calls
 * startUtp, which picks the start parameters, registers a UtpStatusListener and passes the
 * parameters to a LeService instance. The static startP2p then starts the engine with the same
 * startParam, stores its port and engineVersion on the service, and broadcasts a ready action when
 * the port is positive. The port field is the shared state: a positive value turns later startUtp
 * calls into no-ops, and a non-zero value makes onDestroy stop the engine before it kills the
 * background process.
 */
package com.belviza.base.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.DeviceInfo;
import com.letv.pp.service.LeService;
import com.umeng.analytics.AnalyticsConfig;

import java.net.URLEncoder;
import java.util.List;

public class UtpService extends Service {
    /**
     * One binder is built per service instance and is returned from every onBind.
     */
    private final UtpBinder binder = new UtpBinderImpl(this);
    // 默认服务参数
    private String utpParams = "";
    // 上次服务启动参数
    String startParam = "";
    // 服务启动时间
    long startTime = 0;

    /**
     * Engine port. It stays 0 until startP2p reads back a positive value; startUtp treats any
     * value above 0 as already running, and onDestroy resets it to 0 after stopping the engine.
     */
    long port = 0;
    /**
     * Created on the first startUtp and reused by later starts; startP2p and onDestroy both
     * dereference it.
     */
    LeService leService;
    String engineVersion;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("UtpService", "onBind");
        startUtp(intent);
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.info("UtpService", "onCreate");
        super.onCreate();
        String appVersion = AppUtils.getVersionName(getApplicationContext());
        // Channel limit is 3 on high-end or multi-channel devices and 1 otherwise; it is written
        // into channel_max_count below.
        int p2pmax = DeviceInfo.isHighEndDevice() || DeviceInfo.isMultiChannelDevice() ? 3 : 1;
        // The default parameter string is built once per service instance. App version, hardware
        // type and app channel are URL-encoded so that characters such as spaces or '&' cannot
        // split the key=value pairs.
        utpParams = "http_port=16990&cache.max_size=30M&downloader.pre_download_size=10M"
                + "&enable_keep_alive=off&pp.enable_upnp=on&downloader.urgent_slice_num=3"
                + "&m3u8_target_duration=3" + "&app_id=1000&app_version=" + URLEncoder.encode(appVersion)
                + "&ostype=android&&hwtype=" + URLEncoder.encode(DeviceInfo.getHardwareType()) + "&enable_authorize=ON"
                + "&task_stop_sleep_time=0" + "&channel_default_multi=1" + "&channel_max_count=" + p2pmax
                + "&app_channel=" + URLEncoder.encode(AnalyticsConfig.getChannel(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        Logger.info("UtpService", "onDestroy");
        super.onDestroy();
        // The engine is stopped only if startP2p recorded a port, and the port is then cleared.
        if (0 != port) {
            leService.a();
            Logger.info("UtpService", "Utp stop successfully.");
            port = 0;
        }
        // Kill the background process by name
        String processName = "com.belviza.tvlive2:background";
        if (TextUtils.isEmpty(processName)) {
            throw new IllegalArgumentException("parameter is null.");
        }
        // Scans the running processes and kills the first one whose name matches; the method
        // returns right after, so at most one process is killed.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (processName.equals(appList.get(i).processName)) {
                    // Kill the process.
                    android.os.Process.killProcess(appList.get(i).pid);
                    return;
                }
            }
        }
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info("UtpService", "onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("UtpService", "onStartCommand");
        startUtp(intent);
        // START_STICKY asks the system to recreate the service after it is killed. The restart
        // arrives with a null intent, so startUtp falls back to utpParams.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("UtpService", "onUnbind");
        return super.onUnbind(intent);
    }

    private void startUtp(Intent intent) {

        // Port stays 0 until startP2p succeeds, so a second bind or start before then repeats the
        // setup below.
        if (port > 0) {
            Logger.info("UtpService", "Utp has started.");
        } else {
            startTime = System.currentTimeMillis();
            // A utp_param extra replaces the whole default string rather than adding to it; an
            // empty or absent extra keeps utpParams.
            startParam = utpParams;
            if (null != intent) {
                String param = intent.getStringExtra("utp_param");
                if (!TextUtils.isEmpty(param)) {
                    startParam = param;
                }
            }
            Logger.info("UtpService", "Utp start parameter : " + startParam);
            if (null == leService) {
                leService = new LeService();
            }
            // Exceptions from registering the listener or passing the parameters are logged and
            // swallowed, which leaves port at 0.
            try {
                leService.a(new UtpStatusListener(this));
                leService.a(getApplicationContext(), startParam);
            } catch (Exception e) {
                Logger.error("UtpService", "startUtp", e);
            }
        }
    }

    // Starts the P2P engine, reads back its port and version and announces readiness
    static void startP2p(UtpService service) {
        try {
            // Uses the startParam chosen by startUtp, so startUtp must have run first to set it
            // and to create leService.
            service.leService.b(service.getApplicationContext(), service.startParam);
            service.port = service.leService.b();
            service.engineVersion = service.leService.c();
            // Success is judged only by a positive port. UTP_READY is broadcast in that case;
            // otherwise only a log line is written.
            if (service.port > 0) {
                Logger.info("UtpService",
                        "P2P start successfully. port: " + service.port + ", version:" + service.engineVersion);
                service.sendBroadcast(new Intent("com.belviza.base.action.UTP_READY"));
                Logger.info("UtpService", "Send p2p ready status boradcast");
            } else {
                Logger.info("UtpService", "P2P start failed.");
            }
        } catch (Throwable e) {
            // Throwable is caught so that errors from the engine are logged rather than thrown out
            // of this method. The elapsed time below is logged in both cases.
            Logger.error("UtpService", "P2P", e);
        }
        // Time since startTime, which startUtp sets; for example, 1500 if startP2p finishes 1.5 s
        // after the start.
        Logger.info("UtpService", "Utp start. spend time : " + (System.currentTimeMillis() - service.startTime));
    }
}
