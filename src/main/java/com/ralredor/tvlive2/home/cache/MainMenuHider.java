/*
 * Hides the main menu after a delay by broadcasting a hide action when a delayed Handler message
 * with what == 1 fires. The schedule methods add that message only if none is waiting.
 * restartHideTimer resets a waiting message, and cancelHide removes it.
 */
package com.ralredor.tvlive2.home.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 菜单隐藏控制器
 */
public class MainMenuHider {
    private Context appContext;
    private static MainMenuHider instance;
    /**
     * Not synchronized. The first call creates the Handler, and Handler() binds to the calling
     * thread's Looper, so that thread needs one.
     */
    public static MainMenuHider getInstance(Context context){
        if(instance == null){
            instance = new MainMenuHider(context);
        }
        return instance;
    }

    private MainMenuHider(Context context){
        this.appContext = context.getApplicationContext();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                sendHideBroadcast();
            }
        }
    };

    public void scheduleHideLong(){
        // A hide that is already pending is left alone, so this call does not push back a running
        // timer.
        if(!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 20000);
        }
    }

    public void scheduleHideShort(){
        if(!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    public void restartHideTimer(){
        // Does nothing when no hide is pending; otherwise the timer restarts at 20 seconds, even
        // if it was a 10-second one.
        if(handler.hasMessages(1)){
            cancelHide();
            scheduleHideLong();
        }
    }

    public void cancelHide(){
        handler.removeMessages(1);
    }

    private void sendHideBroadcast(){
        Intent intent = new Intent("com.ralredor.base.action.HIDE_MAIN_MENU");
        appContext.sendBroadcast(intent);
    }
}
