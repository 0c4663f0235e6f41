/*
 * Keeps the native "sce" library current. It asks a server for the latest version, downloads and
 * MD5-checks a new build, and records the in-use version under "so_version_new" in prefs. It then
 * launches the library through the listener's ServiceHelper. UpgradeHandler runs checkUpgrade when
 * it receives message 1. Each step calls sendReport, which queues message 17 to ReportHandler, and
 * that handler posts a JSON event to reportUrl. The singleton's fields (context, prefs, baseUrl,
 * ids, handlers, listener) are shared state and must be set before a check runs.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceUpgradeManager {
    public static final SceUpgradeManager instance = new SceUpgradeManager();
    public Context context;
    public SharedPreferences prefs;
    public SceUpgradeListener listener;
    /**
     * Higher of the built-in and in-use versions; it is sent to the server and reported as "lver".
     */
    public long requestVersionCode;
    /**
     * Server's verCode, reported as "sver"; it stays 0 until a response carries data.
     */
    public long latestVersionCode;
    public String uuid;
    public String uid;
    public String appId;
    public String marketChannel;
    public String baseUrl;
    public String reportUrl;
    /**
     * While null, sendReport drops every report.
     */
    public Handler reportHandler;
    public int networkType;
    /**
     * A download is attempted only while this is true.
     */
    public boolean safeMode;

    public SceUpgradeManager() {
    }

    /**
     * Sequence: work out the current version, sign and send the query, report the outcome, then
     * keep, restore or download the library, and finally launch it via the listener.
     */
    public static void checkUpgrade(SceUpgradeManager upgradeManager) {
        // 查询服务器升级信息
        long assetsVerCode = upgradeManager.getAssetsSoVersionCode(upgradeManager.context);
        // The stored version counts only while the .so file exists and prefs is set; otherwise it
        // is 0. Example: built-in 5, stored 7 and file present gives requestVersionCode 7; with
        // the file gone it gives 5.
        long nowUsingVerCode = upgradeManager.getSoFile(upgradeManager.context, "sce").exists() && upgradeManager.prefs != null ? upgradeManager.prefs.getLong("so_version_new", 0L) : 0;
        upgradeManager.requestVersionCode = Math.max(assetsVerCode, nowUsingVerCode);

        SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "builtinVerCode: " + assetsVerCode + ", nowUsingVerCode: " + nowUsingVerCode + ", requestVerCode: " + upgradeManager.requestVersionCode));

        // The timestamp is in seconds, and the same value is sent as tm and fed into the sign.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // The sign is the hex MD5 of the seconds followed by "sce1.0"; for tm=100 the hashed text
        // is "100sce1.0".
        String key = currentTimeMillis + "sce1.0";
        byte[] keyBytes = key.getBytes();
        String sign;
        if (keyBytes != null) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(keyBytes);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
                sign = StringUtils.toHexString(digest.digest());
            } catch (NoSuchAlgorithmException | IOException e) {
                SceLog.e(String.format("[Func.%s] %s", "getBytesMD5", e.toString()));
                // On a hashing failure the request still goes out, with an empty sign.
                sign = "";
            }
        } else {
            sign = "";
        }
        // Parameters are joined with '&', so baseUrl is expected to already hold a query string.
        String requestUrl = String.format("%s&verCode=%s&sdk=%s&aver=%s&tm=%s&sign=%s", upgradeManager.baseUrl, upgradeManager.requestVersionCode, 28, "1.0", currentTimeMillis, sign);

        SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "requestUrl: " + requestUrl));

        HashMap<String, String> params = new HashMap<>(3);
        params.put("appid", upgradeManager.appId);
        params.put("marketChannelName", upgradeManager.marketChannel);
        params.put("uuid", upgradeManager.uuid);
        String responseData = StringUtils.postForm(requestUrl, params);
        JSONObject json = null;
        // Check-phase reports use action 0: result 0 when errCode is 0, 1 when it is 5, -1 for any
        // other code or an empty response, and -2 for unparsable JSON. Only errCode 0 yields data
        // to act on.
        if (TextUtils.isEmpty(responseData)) {
            SceLog.i(String.format("[SceUpgradeManager.%s] %s", "parseUpgrade", "response data is null"));
            upgradeManager.sendReport(0, -1);
        } else {
            try {
                JSONObject jsonObj = new JSONObject(responseData);
                int code = jsonObj.getInt("errCode");
                SceLog.d(String.format("[SceUpgradeManager.%s] %s", "parseUpgrade", "response data code is: " + code));
                if (code == 0) {
                    json = jsonObj.getJSONObject("data");
                    upgradeManager.sendReport(0, 0);
                } else if (code == 5) {
                    upgradeManager.sendReport(0, 1);
                } else {
                    upgradeManager.sendReport(0, -1);
                }
            } catch (JSONException e) {
                SceLog.i(String.format("[SceUpgradeManager.%s] %s", "parseUpgrade", e.toString()));
                upgradeManager.sendReport(0, -2);
            }
        }

        // 不需要升级，只处理更新 builtinVerCode 的逻辑
        if (json == null) {
            // Example: built-in 8, in-use 6 and no server data deletes the downloaded .so and
            // stores 8. Built-in 6 and in-use 8 changes nothing.
            if (assetsVerCode > nowUsingVerCode) {
                SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "no need to download upgrade, but need extract builtin"));
                upgradeManager.getSoFile(upgradeManager.context, "sce").delete();
                upgradeManager.saveVersionCode(assetsVerCode);
            } else {
                SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "no need to download upgrade and extract builtin"));
            }
        } else {
            try {
                long verCode = json.getLong("verCode");
                upgradeManager.latestVersionCode = verCode;
                // Checks run in this order: match with built-in, then match with in-use, then the
                // safeMode gate. Example with built-in 5 and in-use 7: server 5 deletes the file
                // and stores 5; server 7 does nothing; server 9 downloads only when safeMode is
                // true.
                if (verCode == assetsVerCode) {
                    SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "no need to download upgrade, but need extract builtin"));
                    upgradeManager.getSoFile(upgradeManager.context, "sce").delete();
                    upgradeManager.saveVersionCode(assetsVerCode);
                } else if (verCode == nowUsingVerCode) {
                    SceLog.d(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "no need to download upgrade and extract builtin"));
                } else if (!upgradeManager.safeMode) {
                    SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "no need to download upgrade trigger safe mode"));
                } else {
                    SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", "need to download upgrade"));
                    upgradeManager.downloadUpgrade(json);
                }
            } catch (JSONException e) {
                SceLog.i(String.format("[SceUpgradeManager.%s] %s", "checkUpgrade", e.toString()));
                // A missing or non-numeric verCode is reported as action 1, result -2, and nothing
                // is changed.
                upgradeManager.sendReport(1, -2);
            }
        }

        // This runs after every check, whatever the outcome. The listener must be a
        // ServiceUpgradeListener, or the cast throws and the exception reaches UpgradeHandler's
        // catch.
        SceUpgradeListener upgradeListener = upgradeManager.listener;
        if (upgradeListener != null) {
            ServiceHelper serviceHelper = ((ServiceUpgradeListener) upgradeListener).serviceHelper;
            SceLog.i(String.format("[ServiceHelper.%s] %s", "checkSceUpgrade", "sce upgrade complete"));
            try {
                // Only a positive result is logged as a successful start.
                long result = serviceHelper.launchSce();
                if (result > 0L) {
                    SceLog.i(String.format("[ServiceHelper.%s] %s", "startSce", "sce start successfully. port: " + serviceHelper.port + ", version: " + serviceHelper.version));
                } else {
                    SceLog.i(String.format("[ServiceHelper.%s] %s", "startSce", "sce start failed: " + result));
                }
                // The ready broadcast goes out whether the launch succeeded or failed, tagged with
                // this app's package name.
                serviceHelper.context.sendBroadcast(new Intent("com.lansario.sce.action.sce_ready")
                        .putExtra("sce_flag", serviceHelper.context.getPackageName()));
                SceLog.i(String.format("[ServiceHelper.%s] %s", "startSce", "send sce read status broadcast"));
            } catch (Exception e) {
                SceLog.e(String.format("[ServiceHelper.%s] %s", "startSce", e.toString()));
            }
            // Elapsed time is measured from ServiceHelper.initStartTime, and is logged even when
            // the launch threw.
            SceLog.i(String.format("[ServiceHelper.%s] %s", "startSce", "sce init spend total time: " + (System.currentTimeMillis() - serviceHelper.initStartTime)));
        }
    }

    /**
     * Builds a one-event payload: identity fields at the top level and an "el" array holding one
     * item with act, ret, network type, URL-encoded OS/vendor/model strings and both version
     * codes. Returns null if any put throws.
     */
    public static String buildReportJson(SceUpgradeManager upgradeManager, int action, int result) {
        String req = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", upgradeManager.uid);
            jsonObject.put("uuid", upgradeManager.uuid);
            jsonObject.put("appid", upgradeManager.appId);
            jsonObject.put("appver", "");

            JSONObject item = new JSONObject();
            item.put("id", "upgrade");
            item.put("module", "sce");
            item.put("act", action);
            item.put("ret", result);
            item.put("net", upgradeManager.networkType);
            item.put("osver", URLEncoder.encode(Build.VERSION.RELEASE));
            item.put("vendor", URLEncoder.encode(Build.MANUFACTURER));
            item.put("model", URLEncoder.encode(Build.MODEL));
            item.put("lver", upgradeManager.requestVersionCode);
            item.put("sver", upgradeManager.latestVersionCode);

            JSONArray items = new JSONArray();
            items.put(item);
            jsonObject.put("el", items);

            req = jsonObject.toString();
        } catch (JSONException ignored) {
        }
        return req;
    }

    /**
     * Downloads to sce.tmp in the cache dir, then checks its MD5 against fileMd5 and renames it
     * over the .so path. The version is saved only after the rename, so prefs never record a
     * version whose file is not in place. Download-phase reports (action 1) carry -1 for a failed
     * download or rename, -3 for an MD5 mismatch, -2 for a missing JSON key, and 0 for success.
     */
    public final void downloadUpgrade(JSONObject upgrade) {
        File tmpFile = new File(context.getCacheDir(), "sce.tmp");
        // A leftover temp file from an earlier attempt is removed so it cannot be hashed or
        // renamed by mistake.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            // The flag passed to downloadToFile is true only when fileType is exactly "gz".
            if (StringUtils.downloadToFile(upgrade.getString("fileUrl"), "gz".equals(upgrade.getString("fileType")), tmpFile)) {
                if (upgrade.getString("fileMd5").equals(StringUtils.fileMd5(tmpFile))) {
                    if (tmpFile.renameTo(getSoFile(context, "sce"))) {
                        SceLog.i(String.format("[SceUpgradeManager.%s] %s", "downloadUpgrade", "download file success"));
                        sendReport(1, 0);
                        // optLong stores 0 if verCode is absent, which makes the next check treat
                        // the file as unversioned.
                        saveVersionCode(upgrade.optLong("verCode"));
                    } else {
                        SceLog.i(String.format("[SceUpgradeManager.%s] %s", "downloadUpgrade", "download file rename failed"));
                        sendReport(1, -1);
                    }
                } else {
                    SceLog.i(String.format("[SceUpgradeManager.%s] %s", "downloadUpgrade", "download file with invalid md5"));
                    sendReport(1, -3);
                }
            } else {
                SceLog.i(String.format("[SceUpgradeManager.%s] %s", "downloadUpgrade", "download file with failed result"));
                sendReport(1, -1);
            }
        } catch (JSONException e) {
            SceLog.e(String.format("[SceUpgradeManager.%s] %s", "downloadUpgrade", "download with json exception: " + e.toString()));
            sendReport(1, -2);
        }
    }

    /**
     * Single source of the library's path inside the private "datas" directory; the existence
     * check, deletion and rename target all use it.
     */
    public File getSoFile(Context context, String name) {
        File file = context.getDir("datas", Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, StringUtils2.joinPath("lib", name, ".so"));
    }

    /**
     * Reads all of assets/sce.json and returns its version_code. A missing asset, bad JSON or
     * missing key yields 0, and then checkUpgrade's max falls back to the stored version.
     */
    public long getAssetsSoVersionCode(Context context) {
        long optLong;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = context.getAssets().open("sce.json");
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[32];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            optLong = new JSONObject(byteArrayOutputStream.toString()).optLong("version_code");
        } catch (JSONException | IOException e) {
            SceLog.e(String.format("[Func.%s] %s", "getAssetsSoVersionCode", e.toString()));
            optLong = 0L;
        } finally {
            StringUtils.closeQuietly(byteArrayOutputStream);
            StringUtils.closeQuietly(inputStream);
        }
        return optLong;
    }

    /**
     * Action and result travel in arg1 and arg2 of message 17. The call is silently ignored until
     * both reportHandler and reportUrl are set.
     */
    public final void sendReport(int action, int result) {
        Handler handler = reportHandler;
        if (handler != null && reportUrl != null) {
            handler.obtainMessage(17, action, result).sendToTarget();
        }
    }

    /**
     * prefs must be non-null here, and apply() writes to disk asynchronously.
     */
    public void saveVersionCode(long version) {
        prefs.edit().putLong("so_version_new", version).apply();
    }

    /**
     * Holds the manager only weakly, so queued reports are dropped once the manager is collected
     * instead of keeping it alive.
     */
    public static class ReportHandler extends Handler {
        public final WeakReference<SceUpgradeManager> upgradeManagerRef;

        public ReportHandler(SceUpgradeManager upgradeManager, Looper looper) {
            super(looper);
            upgradeManagerRef = new WeakReference<>(upgradeManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (upgradeManagerRef == null) {
                return;
            }
            SceUpgradeManager upgradeManager = upgradeManagerRef.get();
            if (upgradeManager == null) {
                return;
            }
            try {
                // Only message 17 is handled; errors from building or posting the report are
                // logged and swallowed.
                if (msg.what == 17) {
                    String reportJson = buildReportJson(upgradeManager, msg.arg1, msg.arg2);
                    StringUtils.postJson(upgradeManager.reportUrl, reportJson);
                }
            } catch (Throwable throwable) {
                SceLog.e(String.format("[SceUpgradeManager.%s] %s", "ReportHandler.handleMessage", throwable.toString()));
            }
        }
    }

    /**
     * Runs checkUpgrade on this handler's looper thread when message 1 arrives, and logs anything
     * it throws.
     */
    public static class UpgradeHandler extends Handler {

        public final WeakReference<SceUpgradeManager> upgradeManagerRef;

        public UpgradeHandler(SceUpgradeManager upgradeManager, Looper looper) {
            super(looper);
            upgradeManagerRef = new WeakReference<>(upgradeManager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (upgradeManagerRef == null) {
                return;
            }
            SceUpgradeManager upgradeManager = upgradeManagerRef.get();
            if (upgradeManager == null) {
                return;
            }
            try {
                if (msg.what == 1) {
                    checkUpgrade(upgradeManager);
                }
            } catch (Throwable throwable) {
                SceLog.e(String.format("[SceUpgradeManager.%s] %s", "UpgradeHandler.handleMessage", throwable.toString()));
            }
        }
    }

    public interface SceUpgradeListener {

    }
}
