package com.belviza.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.activity.SplashActivity;

/**
 * 其他程序启动本程序的调用的Receiver
 */
public class AppLaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String launchPackage = intent.getStringExtra("app_package");
        if (context.getPackageName().equals(launchPackage)) {
            if (!AppUtils.isActivityRunning(context, SplashActivity.class)) {
                Logger.debug("AppLaunchReceiver", "Launch application receiver");
                Intent i = new Intent(context, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    i.putExtras(bundle);
                }
                context.startActivity(i);
            }
        } else {
            Logger.debug("AppLaunchReceiver", "Ignore app launch broadcast");
        }
    }

}
