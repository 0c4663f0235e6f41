package com.ralredor.tvcore.service.hot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralredor.tvcore.service.ResidentService;

/**
 * Binds a screen to the resident hot service, which shows no hot tips while a screen is bound.
 */
public class HotServiceManager {

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private static boolean bound;

    public static void start(Context context) {
        if (!bound) {
            bound = context.getApplicationContext().bindService(
                    new Intent(context, ResidentService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public static void stop(Context context) {
        if (bound) {
            bound = false;
            context.getApplicationContext().unbindService(connection);
        }
    }
}
