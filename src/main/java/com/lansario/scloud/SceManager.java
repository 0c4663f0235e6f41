/*
 * Tracks two conditions on the client side, a bound remote SCE service and a ready broadcast
 * addressed to this app's package, and tells the splash listener once both hold. The service
 * connection sets sceService and serviceConnected, and the broadcast receiver sets sceReady. Each
 * of them then calls notifySceReady, so whichever event arrives last starts the countdown. A
 * single shared instance is created lazily through getInstance.
 */
package com.lansario.scloud;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.core.ISceService;
import app.core.SceLog;

public class SceManager {
    public boolean enabled = true;
    /**
     * Set only by a ready broadcast carrying this app's package name, and cleared again when the
     * service disconnects.
     */
    public boolean sceReady;
    public Context context;
    /**
     * Remote interface built from the binder; null before connection and after disconnect.
     */
    public ISceService sceService;
    public boolean serviceConnected;
    public SceServiceConnection serviceConnection;
    /**
     * Kept so notifySceReady can unregister it, then nulled so it is unregistered at most once.
     */
    public SceReadyBroadcastReceiver readyReceiver;
    public String sceVersion;
    /**
     * Must be set for notifySceReady to do anything; without it readiness is recorded but nobody
     * is told.
     */
    public SplashListener splashPresenter;
    public boolean upgrading;
    public static volatile SceManager instance;
    public static String sceLibraryName;

    /** The splash screen that waits for the SCE service before it goes on. */
    public interface SplashListener {
        void countDownSceUpdate();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static SceManager getInstance() {
        if (instance == null) {
            synchronized (SceManager.class) {
                if (instance == null) {
                    instance = new SceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares Build.BRAND and Build.MODEL case-insensitively against a fixed list. One brand
     * matches on its own, with any model, while the other four entries need both brand and model,
     * because && binds tighter than ||.
     */
    public static boolean isSpecialDevice() {
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        return "Allwinner".equalsIgnoreCase(brand)
                || "HiDPT".equalsIgnoreCase(brand) && "Konka Android TV 551".equalsIgnoreCase(model)
                || "lenovo".equalsIgnoreCase(brand) && "ideatv A21".equalsIgnoreCase(model)
                || "ChangHong".equalsIgnoreCase(brand) && "C5000i".equalsIgnoreCase(model)
                || "Android".equalsIgnoreCase(brand) && "Hisense LED32K610X3D".equalsIgnoreCase(model);
    }

    /**
     * Both callbacks call this, so arrival order does not matter. Example: the broadcast comes
     * first and sets sceReady, but serviceConnected is false, so nothing happens; the later
     * onServiceConnected calls again and the countdown fires.
     */
    public final void notifySceReady() {
        if (sceReady && serviceConnected && splashPresenter != null) {
            if (readyReceiver != null) {
                // Nulling the field afterwards keeps a later call from unregistering twice, which
                // Android rejects with IllegalArgumentException.
                context.unregisterReceiver(readyReceiver);
                readyReceiver = null;
            }
            splashPresenter.countDownSceUpdate();
        }
    }

    public class SceServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sceService = ISceService.Stub.asInterface(service);
            serviceConnected = true;
            if (sceService != null) {
                SceLog.info("[SceServiceConnection.onReady] SCE service is connected.");
                notifySceReady();
            } else {
                SceLog.info("[SceServiceConnection.onReady] SCE service connect failed.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SceLog.info("[SceServiceConnection.onServiceDisconnected] SCE service is disconnected");
            sceService = null;
            serviceConnected = false;
            // Clearing readiness means a new ready broadcast is needed after reconnecting before
            // the listener is told again.
            sceReady = false;
        }
    }

    public class SceReadyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception is logged and dropped, so a malformed intent cannot crash the
            // receiver.
            try {
                String action = intent.getAction();
                String serviceFlag = intent.getStringExtra("sce_flag");
                SceLog.info("[SceReadyBroadcastReceiver.onReceive] broadcast action: " + action +
                        ",service flag: " + serviceFlag);
                if ("com.lansario.sce.action.sce_ready".equals(action)) {
                    // Only a flag equal to this app's package name counts; ServiceHelper sends its
                    // own package name, so ready broadcasts carrying another package's flag are
                    // ignored.
                    if (SceManager.this.context.getPackageName().equals(serviceFlag)) {
                        sceReady = true;
                        notifySceReady();
                    }
                }
            } catch (Exception e) {
                SceLog.error(new StringBuilder().append(e.toString()).toString());
            }
        }
    }


    /**
     * Returns null when no service is bound or the remote call throws RemoteException.
     */
    public String getServiceVersion() {
        String version = null;
        try {
            if (sceService != null) {
                version = sceService.getVersion();
            }
        } catch (RemoteException e) {
            SceLog.error(new StringBuilder().append("[SceManager.getServiceVersion] ").append(e.toString()).toString());
        }
        SceLog.debug("[SceManager.getServiceVersion] get SCE service version: " + version);
        return version;
    }

}
