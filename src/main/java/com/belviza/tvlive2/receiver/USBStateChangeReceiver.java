/*
 * Forwards broadcasts that carry a data Uri to UsbService, but only while LiveVideoActivity is
 * running.
 */
package com.belviza.tvlive2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.service.UsbService;

/**
 * Description : 对USB的广播做相应的处理
 */
public class USBStateChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // While LiveVideoActivity is not running the broadcast is dropped, not deferred.
        if (!AppUtils.isActivityRunning(context, LiveVideoActivity.class)) {
            return;
        }
        Uri uri = intent.getData();
        // Intents without a data Uri are ignored; otherwise the Uri's path is handed to UsbService
        // under KEY_MOUNTED_PATH.
        if (uri != null) {
            Logger.debug("USBStateChangeReceiver", "Usb device is mounted");
            Intent usbService = new Intent(context, UsbService.class);
            usbService.putExtra(UsbService.KEY_MOUNTED_PATH,uri.getPath());
            context.startService(usbService);
        }
    }
}
