/*
 * Started by BootReceiver to wait for a working network after boot before opening the app.
 * onStartCommand enters checkNetworkToBoot only when the device reports a connection and either no
 * launch has been recorded or AppConfig.isRegistered is false. checkNetworkToBoot probes four host
 * entries through StringUtils2.probeNetwork. A failed probe sleeps 3 seconds and tries again; a
 * successful one calls BootReceiver.launchMainActivity. The static checking and launched flags are
 * shared by all instances in the process, while retryCount belongs to one instance.
 */
package com.ralredor.tvcore.boot;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppConfig;
import app.core.Logger2;
import app.core.NetworkProbeCallback;
import app.core.StringUtils2;

public class BootService extends Service {
    public int retryCount = 0;
    public static final String[] probeAddresses = {"180.76.76.76:80", "119.29.29.29:80", "182.254.116.116:80", "8.8.8.8:53"};
    public static AtomicBoolean launched = new AtomicBoolean(false);
    public static AtomicBoolean checking = new AtomicBoolean(false);

    public final void checkNetworkToBoot() {
        Logger2.info("DSJ_BOOT", "checkNetworkToBoot: " + this.retryCount + ", " + SystemClock.uptimeMillis() + ", " + checking.get());
        // retryCount rises once per finished probe, so one instance starts at most 11 probes
        // (counts 0 to 10). After that, or past 90 seconds of uptime, it launches with "time out"
        // whatever the network state.
        if (this.retryCount <= 10 && SystemClock.uptimeMillis() <= 90000) {
            // Only one probe runs at a time; a call made while another probe is running returns
            // without doing anything.
            if (checking.compareAndSet(false, true)) {
                StringUtils2.probeNetwork(probeAddresses, new NetworkProbeCallback() {
                    @Override
                    public void onSuccess() {
                        BootService.checking.set(false);
                        BootService.this.retryCount++;
                        Logger2.info("DSJ_BOOT", "onNetworkSuccess: " + BootService.launched.get() + ", " + AppConfig.isRegistered);
                        // The first success sets launched and launches; later successes launch
                        // only while the app is not registered, and launchMainActivity itself
                        // returns early when it is.
                        if (BootService.launched.compareAndSet(false, true) || !AppConfig.isRegistered) {
                            BootReceiver.launchMainActivity(BootService.this.getApplicationContext(), "net success");
                        }
                    }

                    @Override
                    public void onFailure() {
                        BootService.checking.set(false);
                        BootService.this.retryCount++;
                        // Blocks the callback's thread for 3 seconds before the next attempt, so
                        // each failed round costs at least 3 seconds toward the 90-second limit.
                        SystemClock.sleep(3000L);
                        BootService.this.checkNetworkToBoot();
                    }
                });
                return;
            }
            return;
        }
        BootReceiver.launchMainActivity(getApplicationContext(), "time out");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isConnected = StringUtils2.isNetworkConnected(getApplicationContext());
        boolean isLaunched = launched.get();
        boolean isInForeground = AppConfig.isRegistered;
        Logger2.info("DSJ_BOOT", "onStartCommand, isConnected: " + isConnected + ", isLaunched: " + isLaunched + ", sIsInForeground: " + isInForeground);
        // When no connection is reported, this call does nothing and no later check is scheduled.
        if (isConnected && (!isLaunched || !isInForeground)) {
            checkNetworkToBoot();
        }
        // The service is not recreated if its process is killed.
        return START_NOT_STICKY;
    }
}
