package com.ralrebex.sdk.kyapi.update.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralrebex.sdk.SdkApi;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.common.Config;
import com.ralrebex.sdk.common.net.HttpClient;
import com.ralrebex.sdk.common.net.HttpsUtil;
import com.ralrebex.sdk.download.breakpoint.DownloadTask2;
import com.ralrebex.sdk.download.breakpoint.FileDownloader;
import com.ralrebex.sdk.kyapi.util.Md5Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the SDK's server for the KyApi apk ({"url": .., "md5": ..}) and downloads it to
 * files/ralrebex/ralrebex.apk when it differs from the one there. The result: true when a new apk
 * was downloaded.
 */
public class UpdateTask extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = "UpdateTask";
    public static final String PATH = "/api/tvsdk/kyapi";

    public volatile DownloadTask2 downloadTask;
    public volatile boolean cancelled;

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            HashMap<String, String> query = new HashMap<>();
            query.put("api_version", "" + com.ralrebex.sdk.api.IKyApi.KY_SDK_API_VERSION);
            HttpsUtil.addCommonParams(SdkApi.getApplicationContext(), query);
            JSONObject answer = new JSONObject(HttpClient.get(Config.getHost() + PATH, query));
            String url = answer.optString("url");
            String md5 = answer.optString("md5");
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || cancelled) {
                LogUtil.debug(TAG, "no kyapi apk to download");
                return false;
            }
            DownloadTask2 task = new DownloadTask2();
            task.saveDir = new File(SdkApi.getApplicationContext().getFilesDir(), "ralrebex").getAbsolutePath();
            task.fileName = "ralrebex.apk";
            task.url = url;
            task.md5 = md5;
            if (md5.equalsIgnoreCase(Md5Utils.fileMd5(new File(task.saveDir, task.fileName)))) {
                return false;
            }
            downloadTask = task;
            return new FileDownloader(task).download();
        } catch (Exception e) {
            LogUtil.debug(TAG, "update check failed: " + e);
            return false;
        }
    }

    public void cancelUpdate() {
        cancelled = true;
        DownloadTask2 task = downloadTask;
        if (task != null) {
            task.cancel();
        }
    }
}
