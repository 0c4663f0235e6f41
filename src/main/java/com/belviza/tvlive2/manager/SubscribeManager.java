package com.belviza.tvlive2.manager;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.callback.SubscribeCallback;
import com.belviza.tvlive2.entity.WonderfulProgram;

/**
 * Subscribes the user to a wonderful program (or cancels it): the program's flag, which the
 * subscribed list of WonderfulManager reads.
 */
public class SubscribeManager {
    private final Context context;

    public SubscribeManager(Context context) {
        this.context = context;
    }

    public void subscribe(WonderfulProgram program, SubscribeCallback callback) {
        setSubscribed(program, true, callback);
    }

    public void unsubscribe(WonderfulProgram program, SubscribeCallback callback) {
        setSubscribed(program, false, callback);
    }

    private void setSubscribed(WonderfulProgram program, boolean subscribed, SubscribeCallback callback) {
        if (program == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        program.setSubFlag(subscribed);
        Logger.d("SubscribeManager", (subscribed ? "subscribed " : "unsubscribed ") + program.getName());
        if (callback != null) {
            callback.onSuccess(program);
        }
    }
}
