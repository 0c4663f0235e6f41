/*
 * Forwards a broadcast to UsbService only while LiveVideoActivity is running and the intent
 * carries a data URI; otherwise the broadcast is dropped. The service receives the URI's path
 * under the extra "key_mounted_path".
 */
package com.belviza.tvlive2.ugc;

import com.belviza.tvlive2.service.UsbService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * 监听USB插拔状态变化广播
 */
public class USBStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLive = AppUtils.isActivityRunning(context, LiveVideoActivity.class);
        if (isLive) {
            Uri data = intent.getData();
            if (data != null) {
                Logger.info("USBStateChangeReceiver", "Usb device is mounted");
                Intent serviceIntent = new Intent(context, UsbService.class);
                serviceIntent.putExtra("key_mounted_path", data.getPath());
                context.startService(serviceIntent);
            }
        }
    }
}
