/*
 * Static helpers for starting and stopping the resident service, reporting tip analytics and
 * opening a channel. The service is started and stopped by binding and unbinding one shared
 * ServiceConnection, so stop must follow a start to have a connection to release. Both analytics
 * helpers send the tip type as the event label, and openChannel routes the channel id by the
 * running package.
 */
package com.ralredor.tvcore.service.hot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import app.core.Logger2;
import com.ralredor.tvcore.service.ResidentService;
import com.umeng.analytics.MobclickAgent;

public class HotUtils {
    /**
     * Created on the first start and reused after that; its callbacks do nothing, because the
     * binding is held only for its side effects.
     */
    private static ServiceConnection residentConnection;

    public static void startResidentService(Context context) {
        Logger2.info("HotUtils", "noticeResidentServiceLaunch");
        try {
            Intent intent = new Intent(context, ResidentService.class);
            if (residentConnection == null) {
                residentConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {

                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
            }
            // BIND_AUTO_CREATE creates the service if it is not running. The binding reaches
            // ResidentService.onBind, which marks the scheduler bound, so tips are held back while
            // this binding lasts.
            context.bindService(intent, residentConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.w("HotUtils", "", e);
        }
    }

    public static void stopResidentService(Context context) {
        Logger2.info("HotUtils", "noticeResidentServiceExit");
        try {
            // Before any start the connection is still null, and the exception this raises is
            // caught and logged.
            context.unbindService(residentConnection);
        } catch (Exception e) {
            Log.w("HotUtils", "", e);
        }
    }

    /**
     * Sends the "hot_show" event labelled with the tip type, either "boot" or "clocked" as passed
     * by HotTipDialog.
     */
    public static void reportShow(Context context, String tipType) {
        MobclickAgent.onEvent(context, "hot_show", tipType);
    }

    public static void reportClick(Context context, String tipType) {
        MobclickAgent.onEvent(context, "hot_click", tipType);
    }

    /**
     * Inside the com.belviza.tvlive2 package the channel opens through an activity, which needs
     * FLAG_ACTIVITY_NEW_TASK from a non-activity context. Elsewhere the same extras go to a
     * service, with from set to hot.
     */
    public static void openChannel(Context context, String channelId) {
        if ("com.belviza.tvlive2".equals(context.getPackageName())) {
            Intent intent = new Intent();
            intent.setAction("com.ralredor.tvlive2.player.PlayChannelId");
            // Limiting the intent to this package means only components of the same app can
            // receive the play request.
            intent.setPackage(context.getPackageName());
            intent.putExtra("channel_id", channelId);
            // On the activity path, "from" carries the package name instead of the fixed value the
            // service path sends.
            intent.putExtra("from", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.ralredor.newlive.player.PlayChannelId");
            intent.setPackage(context.getPackageName());
            intent.putExtra("channel_id", channelId);
            intent.putExtra("from", "hot");
            context.startService(intent);
        }
    }
}
