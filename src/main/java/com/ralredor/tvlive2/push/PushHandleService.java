/*
 * Receives push messages as Intent extras and handles only Umeng messages of the notification
 * type. Each message's JSON is parsed into a UmengNotification, and messages that refer to an
 * unknown live channel are dropped. While live video mode is on and a LiveVideoActivity is on the
 * ActivityStack, the notification pops up at once if the server time falls within its send window.
 * Otherwise it is queued in PushNotificationStore.
 */
package com.ralredor.tvlive2.push;

import com.ralredor.tvcore.net.JsonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.Logger2;
import app.core.AppConfigManager;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.track.Analytics;
import com.ralredor.tvcore.track.PushNotificationStore;
import com.ralredor.tvcore.net.json.UmengNotification;
import com.ralredor.tvcore.notification.NotificationPopup;
import com.belviza.base.ActivityStack;
import com.ralredor.tvcore.ui.BaseService;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.util.List;

public class PushHandleService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * This static flag, set through setLiveVideoMode, decides whether a notification may be shown
     * right away or always goes to the queue.
     */
    private static boolean liveVideoMode;

    public static void setLiveVideoMode(boolean mode){
        liveVideoMode = mode;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes straight to the superclass with no handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getBundleExtra("push_message");

        // equalsIgnoreCase on the literal also copes with a missing type string. Messages of any
        // other type are ignored.
        if (bundle != null && "notification".equalsIgnoreCase(bundle.getString("umeng_message_type"))) {
            handlePushNotification(getApplicationContext(), bundle);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     *  handle push notification
     */
    private void handlePushNotification(Context ctx, Bundle bundle) {
        String msg = bundle.getString("umeng_message_obj_json");
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A parse failure is logged and then handled like an empty message: nothing is shown or
        // queued.
        UmengNotification notification = null;
        try {
            notification = JsonUtil.fromJson(msg, UmengNotification.class);
        } catch (Exception e) {
            Logger2.error("PushHandleService", "", e);
        }

        if (notification == null) {
            return;
        }

        String channelId = notification.getVideoChannelId();
        
        // An empty channel id passes this check. A non-empty id must match a known channel, or the
        // notification is dropped.
        if (!TextUtils.isEmpty(channelId) && LiveChannelManager.instance.getChannelById(channelId) == null){
            return;
        }
        
        if (liveVideoMode){
            List<Activity> activities = ActivityStack.getInstance().getActivities();
            // A null activity list drops the notification entirely instead of queueing it.
            if (activities == null){
                return;
            }
            
            // Only the first LiveVideoActivity in stack order is used. Every path inside this
            // branch returns, so a matched notification is never enqueued.
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                if (activity instanceof LiveVideoActivity){
                    // serverOffset is only written to the log below.
                    long serverOffset = AppConfigManager.instance.getDiffServerTime();
                    long serverTime = AppConfigManager.instance.getServerTimeMillis();
                    Logger2.info("PushHandleService", serverOffset + " , " + serverTime);
                    // check time
                    if (serverTime <= notification.getSendEndTime() && serverTime >= notification.getSendStartTime()) {
                        // Only reached when serverTime lies within the inclusive range from send
                        // start to send end. With start 1000 and end 2000, a serverTime of 2000
                        // shows the popup, but 2001 does not.
                        if (notification.getStayDuration() > 0){
                            NotificationPopup.create(activity, notification).show();
                        } else {
                            NotificationPopup.create(activity, notification).show();
                        }
                        // count the shown notification
                        Analytics.onEvent(ctx, "push_notification_count", "online");
                    } else {
                        // A notification outside its window while a LiveVideoActivity is present
                        // is logged and discarded, not queued.
                        Logger2.error("PushHandleService", "notification time is wrong!" +serverTime + ": " + notification.getSendStartTime() + " - " + notification.getSendEndTime());
                        return;
                    }
                    return;
                }
            }
        }
        
        // This is reached when live video mode is off or no LiveVideoActivity was found.
        PushNotificationStore.getInstance(ctx).enqueue(notification);
        
    }
}
