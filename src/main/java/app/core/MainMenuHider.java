/*
 * Hides the main menu 20 seconds after scheduleHide by sending a local HIDE_MAIN_MENU broadcast,
 * unless cancelHide removes the pending message first.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Main menu has showed for 20s, hide it.
 */
public class MainMenuHider {
    public static MainMenuHider instance;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message code 1 is the only one handled, and the other methods use it to schedule and
            // cancel.
            if (msg.what == 1) {
                Intent intent = new Intent("com.ralredor.base.action.HIDE_MAIN_MENU");
                LocalBroadcastManager.getInstance(MainMenuHider.this.context).sendBroadcast(intent);
            }
        }
    };
    public Context context;


    public MainMenuHider(Context context) {
        // The application context is stored so the long-lived singleton does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * Lazy singleton: the first caller's context is used, and later contexts are ignored.
     */
    public static MainMenuHider getInstance(Context context) {
        if (instance == null) {
            instance = new MainMenuHider(context);
        }
        return instance;
    }

    public void cancelHide() {
        handler.removeMessages(1);
    }

    public void scheduleHide() {
        // A hide already pending is left in place, so repeated calls keep the first deadline. Call
        // cancelHide first to restart the full 20 seconds.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 20 * 1000);
        }
    }


}
