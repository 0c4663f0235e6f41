package com.belviza.tvlive2.update;

import android.content.Context;

import app.core.HttpUtils;
import com.ralredor.tvcore.upgrade.AppUpdateParser;

import app.core.UpdateCheckListener;
import app.core.UpdateCheckTask;
import app.core.UpdateRequest;

/**
 * The menu's "check for updates": asks the update address set last (the server's
 * ServerApi.GET_UPDATE_INFO) with the program's update check, and tells the listener set last.
 */
public class UpdateManager {
    private static String updateUrl;
    private static UpdateCheckListener listener;

    public static void setUpdateUrl(String url) {
        updateUrl = url;
    }

    public static void setUpdateCallback(UpdateCheckListener callback) {
        listener = callback;
    }

    public static void setUpdateListener(UpdateCheckListener updateListener) {
        listener = updateListener;
    }

    /** checkNow: the user asked (the server answers even inside its quiet hours). */
    public static void checkUpdate(Context context, boolean checkNow) {
        UpdateRequest request = new UpdateRequest();
        request.parser = new AppUpdateParser(context);
        request.url = checkNow ? updateUrl + "?check=1" : updateUrl;
        request.headers = HttpUtils.buildHeaders(context);
        new UpdateCheckTask(listener).execute(new UpdateRequest[] {request});
    }
}
