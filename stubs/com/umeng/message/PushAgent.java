// A stand-in for Umeng push (com.umeng.message.PushAgent): a push service that can't be had here.
// It keeps one agent per app and records that the app started; register answers with a device
// token made here, tags are kept, and a message arrives only when a caller hands one to the
// message handler the app set (messageHandler.dealWithCustomMessage).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    /** How often onAppStart was called. */
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Turns the push channel on; the stand-in has no push server, so nothing arrives.
     */
    public boolean enabled;

    public void enable() {
        enabled = true;
    }

    public void onAppStart() {
        appStarts++;
        Log.d("PushAgent", "app start");
    }

    public boolean debugMode;
    public String appKey;
    public String messageChannel;
    public String deviceToken;
    public UmengMessageHandler messageHandler;
    public final TagManager tagManager = new TagManager();

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAppkeyAndSecret(String appKey, String secret) {
        this.appKey = appKey;
    }

    public void setMessageChannel(String channel) {
        this.messageChannel = channel;
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
