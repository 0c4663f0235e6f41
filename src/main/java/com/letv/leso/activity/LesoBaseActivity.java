/*
 * Shared base for the app's screens. On resume it starts Umeng page tracking and registers a
 * voice-command receiver for the start and stop voice actions and a connectivity receiver, each
 * only when its flag is true. On pause it ends tracking and unregisters the same receivers. A
 * subclass turns either feature off by clearing its flag, which must not change between resume and
 * pause so registering and unregistering stay paired.
 */
package com.letv.leso.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.letv.core.activity.LetvActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有界面都有语音、联网检查的统一管理
 */
public abstract class LesoBaseActivity extends LetvActivity {


    /**
     * 是否需要语音控制广播(启动广播、停止广播)
     */
    protected boolean voiceEnabled = true;
    /**
     * 是否需要监听联网广播
     */
    protected boolean connectivityEnabled = true;

    ActivityHelper helper;
    
    private final BroadcastReceiver voiceReceiver = new VoiceCommandReceiver(this);
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // 友盟统计
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        
        // Any exception from unregistering, such as for a receiver that is not currently
        // registered, is printed and swallowed so pause handling still completes.
        try {
            if (voiceEnabled) {
                unregisterReceiver(voiceReceiver);
            }
            if (connectivityEnabled) {
                unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        
        IntentFilter filter = new IntentFilter();
        if (voiceEnabled) {
            filter.addAction("com.letv.start.voice");
            filter.addAction("com.letv.stop.voice");
            registerReceiver(voiceReceiver, filter);
        }
        if (connectivityEnabled) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }
}
