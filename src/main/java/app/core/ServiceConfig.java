package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansario.scloud.func.Func;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The SCE engine's update check, set up by SceServiceHelper.onStart: asks apiUrl for a library
 * newer than soVersion, stores a newer one as libsce.so.upgrade in dataDir (loadLibrary takes it
 * from there), reports to logUrl when one is set, then hands on to the callback.
 */
public class ServiceConfig {
    public Context context;
    public SharedPreferences prefs;
    public String appId;
    public String uuid;
    public String appChannel;
    public String uid;
    public String apiUrl;
    public String logUrl;
    public int soVersion;
    public String dataDir;
    public int netCategory;
    public SceProgressCallback callback;
    /** Cleared by release: a check still running then hands on to nobody. */
    public volatile boolean ready;

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = checkUpgrade();
                SceProgressCallback progressCallback = callback;
                if (ready && progressCallback != null) {
                    progressCallback.onComplete(result);
                }
            }
        }, "sce-upgrade").start();
    }

    public void release() {
        ready = false;
        callback = null;
    }

    /** 0: a newer library was stored; 1: nothing newer; -1: the check or the download failed. */
    public final int checkUpgrade() {
        String answer = Func.doHttpGet(apiUrl + "&verCode=" + soVersion);
        SceLog.info("[ServiceConfig.checkUpgrade] answer: " + answer);
        int result;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.getInt("errCode") != 0) {
                result = 1;
            } else {
                JSONObject data = json.getJSONObject("data");
                byte[] file = download(data.getString("fileUrl"));
                if ("gz".equals(data.optString("fileType"))) {
                    file = Func.decompressGz(file);
                }
                if (file != null && data.getString("fileMd5").equalsIgnoreCase(Func.getBytesMd5(file))
                        && Func.saveFileToLocal(dataDir + File.separator + "libsce.so.upgrade", file)) {
                    prefs.edit().putInt("so_version", data.getInt("verCode")).apply();
                    result = 0;
                } else {
                    SceLog.error("[ServiceConfig.checkUpgrade] download failed or md5 mismatch");
                    result = -1;
                }
            }
        } catch (Exception e) {
            SceLog.error("[ServiceConfig.checkUpgrade] " + e.toString());
            result = -1;
        }
        if (logUrl != null) {
            Func.dataReport(logUrl, "{\"module\":\"sce\",\"appid\":\"" + appId + "\",\"uuid\":\"" + uuid
                    + "\",\"ver\":" + soVersion + ",\"net\":" + netCategory + ",\"ret\":" + result + "}");
        }
        return result;
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = Func.getHttpURLConnection(url, null);
        if (connection == null) {
            return null;
        }
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return StringUtils.readBytes(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
