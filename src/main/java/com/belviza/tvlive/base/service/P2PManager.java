package com.belviza.tvlive.base.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belviza.base.log.Logger;

/**
 * The screens' handle on the P2P service: binds it on first use and tells whether the P2P engine
 * runs and on which local port. "Initialized" means the binding has answered (or failed), so that
 * callers waiting for it stop waiting.
 */
public class P2PManager {

    private static final String TAG = "P2PManager";
    private static P2PManager instance;

    private final Context context;
    private P2PBinder binder;
    private volatile boolean initialized;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof P2PBinder) {
                binder = (P2PBinder) service;
            }
            initialized = true;
            Logger.info(TAG, "P2P service connected, port: " + getPort());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            Logger.info(TAG, "P2P service disconnected");
        }
    };

    private P2PManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized P2PManager getInstance(Context context) {
        if (instance == null) {
            instance = new P2PManager(context);
            instance.start();
        }
        return instance;
    }

    /**
     * Starts and binds the P2P service; a binding that is refused counts as answered.
     */
    public synchronized void start() {
        if (bound) {
            return;
        }
        Intent intent = new Intent(context, P2PService.class);
        try {
            context.startService(intent);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.error(TAG, "start P2P service", e);
        }
        if (!bound) {
            initialized = true;
        }
    }

    public synchronized void stop() {
        if (bound) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                Logger.error(TAG, "unbind P2P service", e);
            }
            bound = false;
        }
        binder = null;
        context.stopService(new Intent(context, P2PService.class));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isServiceStarted() {
        P2PBinder current = binder;
        return current != null && current.isStarted();
    }

    public boolean isServiceAvailable() {
        return isServiceStarted();
    }

    public int getPort() {
        P2PBinder current = binder;
        return current == null ? 0 : (int) current.getPort();
    }
}
