package com.belviza.bi;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.bi.model.EventType;
import com.google.gson.JsonObject;

/**
 * The plug-in's reports: the start (with the device's screen and system) and the first init (install
 * time, market channel, new user). Each goes as an event to the report address of the client
 * config; without one it is only logged.
 */
public class BiAgent {

    private static final String TAG = "BiAgent";
    private static BiAgent instance;

    private final String uploadUrl;
    private UploadThread uploadThread;
    private final JsonObject deviceInfo = new JsonObject();

    private BiAgent(Context context, String uploadUrl) {
        this.uploadUrl = uploadUrl;
        if (!TextUtils.isEmpty(uploadUrl)) {
            uploadThread = new UploadThread(context);
            uploadThread.start();
        }
    }

    public static synchronized void init(Context context, String biConfig) {
        instance = new BiAgent(context, biConfig);
    }

    public static synchronized BiAgent getInstance() {
        if (instance == null) {
            instance = new BiAgent(null, null);
        }
        return instance;
    }

    public void setDeviceInfo(String deviceId, String width, String height, String dpi, String osVersion) {
        deviceInfo.addProperty("device_id", deviceId);
        deviceInfo.addProperty("width", width);
        deviceInfo.addProperty("height", height);
        deviceInfo.addProperty("dpi", dpi);
        deviceInfo.addProperty("os_version", osVersion);
    }

    public void trackStartUp() {
        track(EventType.APP_STARTUP, deviceInfo);
    }

    public void trackInit(long installTime, int channel, boolean newUser) {
        JsonObject params = new JsonObject();
        params.addProperty("install_time", installTime);
        params.addProperty("channel", channel);
        params.addProperty("new_user", newUser);
        track(EventType.INIT, params);
    }

    private void track(EventType type, JsonObject params) {
        String body = new EventRequestBuilder().setEventName(type.getEventName())
                .setParams(params.toString()).build();
        Logger.debug(TAG, body);
        if (uploadThread != null) {
            uploadThread.send(uploadUrl, body);
        }
    }
}
