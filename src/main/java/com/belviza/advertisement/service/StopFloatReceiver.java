package com.belviza.advertisement.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.log.Logger;

/**
 * "com.belviza.advertisement.stopFloat": the floating ad is closed by stopping its service.
 */
class StopFloatReceiver extends BroadcastReceiver {

    private final AdvertisementService service;

    StopFloatReceiver(AdvertisementService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("AdvertisementService", "stop the float window");
        service.stopSelf();
    }
}
