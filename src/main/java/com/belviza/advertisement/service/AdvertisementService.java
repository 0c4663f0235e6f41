/*
 * Runs a plugin service that, on creation, stores the system window manager in a shared static
 * holder, registers a receiver for a stop-float broadcast, fetches the ad controller, prepares a
 * floating view with its window parameters and gives the controller a listener. The order in
 * onCreate matters: the controller has to be fetched before showFloat, which logs and returns
 * without a listener when the controller is null. onDestroy unregisters the receiver and removes
 * the floating view only if it is attached, then clears the holder's view so that a later creation
 * inflates a new one.
 */
package com.belviza.advertisement.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belviza.advertisement.AdId;
import com.belviza.advertisement.AdLayout;
import com.belviza.advertisement.controller.AdController;
import com.belviza.base.log.Logger;
import com.plugin.framework.PluginService;

/**
 * 广告悬浮窗service
 *
 */
public class AdvertisementService extends PluginService {
    /**
     * 停止悬浮窗接收广播
     */
    private StopFloatReceiver stopReceiver;
    /**
     * 广告控制器
     */
    private AdController adController;

    WindowManager.LayoutParams layoutParams;
    FrameLayout floatLayout;
    boolean isFloating = false;


    /**
     * 初始化悬浮窗视图及布局参数
     */
    private void initFloatView() {
        // The view is kept in the static holder rather than in this instance, so onDestroy removes
        // the same view that was added through the holder.
        FloatWindowHolder.floatView = View.inflate(getApplicationContext(),
                AdLayout.view_adfloat, null);
        floatLayout = (FrameLayout) FloatWindowHolder.floatView
                .findViewById(AdId.fl_adfloat);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // The window takes neither key focus nor touches, so input goes to whatever lies below it,
        // and the screen stays on while the window is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // TRANSLUCENT lets the layout's transparent pixels show what is underneath.
        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
    }

    /**
     * 注册悬浮窗关闭接收器
     */
    private void registerStopReceiver() {
        stopReceiver = new StopFloatReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Sending a broadcast with this action reaches the stop receiver, which stays registered
        // until onDestroy.
        filter.addAction("com.belviza.advertisement.stopFloat");
        registerReceiver(stopReceiver, filter);
    }

    /**
     * 显示悬浮窗
     */
    private void showFloat() {
        Logger.info("AdvertisementService", "Enter the showFloat()");
        // A null controller means there is nothing to attach the listener to, so the method stops
        // here.
        if (adController == null) {
            Logger.error("AdvertisementService",
                    "Enter the showFloat,This is background to restart the service，ban!!!");
            return;
        }
        adController.setListener(new FloatListener(this));
        Logger.info("AdvertisementService", "set the Listener success");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("AdvertisementService", "AdvertismentService onCreate!");
        FloatWindowHolder.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        registerStopReceiver();
        adController = AdController.getInstance(this);
        initFloatView();
        showFloat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("AdvertisementService", "AdvertisementService onDestroy!");
        // 反注册广播
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
        // 移除悬浮窗
        Logger.info("AdvertisementService", "serviceDestory***remove the View");
        // getParent is non-null only while the view is attached to a window, and removeView throws
        // for a view that is not attached, so this check keeps onDestroy from failing.
        if (FloatWindowHolder.floatView != null
                && FloatWindowHolder.windowManager != null
            && FloatWindowHolder.floatView.getParent() != null) {
            FloatWindowHolder.windowManager.removeView(FloatWindowHolder.floatView);
            FloatWindowHolder.floatView = null;
        }
        isFloating = false;
    }
}
