/*
 * Android service that owns one lazily created HotTipScheduler and passes start and bind events to
 * it. Each start command restarts the scheduler, flagged as a boot start only when the intent
 * action is "boot". Binding and unbinding switch the scheduler's bound flag, which stops queued
 * tips from showing.
 */
package com.ralredor.tvcore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralredor.tvcore.service.hot.HotTipScheduler;

public class ResidentService extends Service {

    private HotTipScheduler tipScheduler;

    @Override
    public void onCreate() {
        Log.i("HotResidentService", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("HotResidentService", "action:" + (intent != null ? intent.getAction() : "null"));
        boolean isFromBoot = false;
        String action = intent != null ? intent.getAction() : null;
        if (intent != null && "boot".equals(action)) {
            isFromBoot = true;
        }

        // The scheduler is kept across start commands, so every later start reuses it and calls
        // start() again, which loads and queues tips anew.
        if (tipScheduler == null) {
            tipScheduler = new HotTipScheduler(getApplicationContext());
        }

        tipScheduler.start(isFromBoot);
        // With START_STICKY the system may recreate the service and call this again with a null
        // intent, which the null checks above treat as not from boot.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("HotResidentService", "onBind");
        // Binding creates the scheduler if needed and sets the flag that stops tips from showing
        // while a client is bound. Unbinding clears it.
        if (tipScheduler == null) {
            tipScheduler = new HotTipScheduler(getApplicationContext());
        }
        tipScheduler.bind();
        // Returning null gives clients no interface to call; binding here only marks the scheduler
        // as bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("HotResidentService", "onUnbind");
        if (tipScheduler != null) {
            tipScheduler.unbind();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i("HotResidentService", "onDestroy");
        super.onDestroy();
    }
}
