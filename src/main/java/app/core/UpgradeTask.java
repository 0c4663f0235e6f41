/*
 * Runs one upgrade cycle for a native library: it sends a signed check request, reads the JSON
 * reply and, if an update is offered, downloads the file, optionally gunzips it, verifies its MD5,
 * stores it beside the install path and records the new version. Every outcome is reported twice,
 * through the optional UpgradeCallback and as a what=1 message on the checker's handler. In that
 * message, arg1 is 0 for check-stage results and 1 for download-stage results, and arg2 is the
 * status. The task reads and writes shared UpgradeChecker fields, including fastCheck, configJson,
 * versionCode and minVersion.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * As a TimerTask, run executes on the scheduling Timer's thread, so the listener callbacks fire
 * there, while handler messages are delivered on the handler's own thread.
 */
public class UpgradeTask extends TimerTask {

    /**
     * Both the source of request settings and the place where results are written back, so the
     * checker sees configJson, versionCode and minVersion change after each run.
     */
    public final UpgradeChecker upgrader;

    public UpgradeTask(UpgradeChecker upgrader) {
        this.upgrader = upgrader;
    }

    @Override
    public void run() {
        UpgradeChecker upgrader = this.upgrader;

        // The timestamp is in whole seconds, e.g. 1234567 ms gives 1234 and tmStr "1234".
        long reqtime = (System.currentTimeMillis()) / 1000;
        String tmStr = "" + reqtime;
        String keyStr = "sce1.0";
        String signStr = tmStr + keyStr;
        byte[] signBytes = signStr.getBytes();
        // The signature is the MD5 of the timestamp text followed by the fixed key, e.g. "1234" +
        // key. The server can only match it if tm in the query carries the same value.
        String sign = StringUtils2.md5(signBytes);
        // The parameters are appended starting with '&', so updateUrl must already contain a query
        // string. verCode reports the currently installed version.
        String sceUrl = upgrader.updateUrl + "&verCode=" + upgrader.minVersion + "&sdk=21&aver=1.0&tm=" + tmStr + "&sign=" + sign;
        sceUrl = sceUrl.trim();
        SceLog.info("[UpgradeTask.startUpgradeEngine] start sce upgrade request, url" +  ": " + sceUrl);

        // Cleared before the request and set back to true only when the response is empty or the
        // download fails. Every other outcome leaves it false.
        upgrader.fastCheck = false;

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", upgrader.environment);
        params.put("marketChannelName", upgrader.title);
        params.put("uuid", upgrader.message);

        String jsonUri = HttpUtils.httpGet(sceUrl, params);
        // Covers both a null and an empty response. The result is reported as a check-stage
        // failure (arg1 0, arg2 -1).
        if (TextUtils.isEmpty(jsonUri)) {
            String bf = "[UpgradeTask.startUpgradeEngine]";
            SceLog.info(bf + " end sce upgrade request get json is null");
            if (upgrader.progressListener != null) {
                ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
            }
            upgrader.fastCheck = true;
            upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 0, -1));
        } else {
            String baseBf = "[UpgradeTask.startUpgradeEngine]";
            SceLog.info(baseBf + " end sce upgrade request get json data success,json content: " + jsonUri);
            try {
                // Any parse or missing-key JSONException from here on is caught below and reported
                // with arg1 1 and arg2 -1, even when it happens during the check stage.
                upgrader.configJson  = new JSONObject(jsonUri);
                int resultCode = upgrader.configJson.getInt("errCode");
                SceLog.debug("[UpgradeTask.sceUpgradeHandle] detected sce upgrade response json data,code value: " + resultCode);
                // Only errCode 0 continues to the download. Code 5 is reported as success with
                // arg2 1 and nothing is downloaded, and any other code is a failure.
                if (resultCode != 0 && resultCode != 5) {
                    if (upgrader.progressListener != null) {
                        ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                    }
                    upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 0, -1));
                } else if (resultCode == 5) {
                    if (upgrader.progressListener != null) {
                        ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(true);
                    }
                    upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 0, 1));
                } else /* Update status is OK */ {
                    // configJson is replaced by the inner "data" object, so after this point it no
                    // longer holds the full response.
                    upgrader.configJson = upgrader.configJson.getJSONObject("data");
                    JSONObject data = upgrader.configJson;
                    upgrader.versionCode = data.getInt("verCode");

                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] detected sce upgrade response json data,upgrade version: " + upgrader.versionCode + ",local version: " + upgrader.minVersion);

                    // Tells the handler that an update was found (arg1 0, arg2 0) before the
                    // download starts.
                    upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 0, 0));

                    String soFileMd5Value = "" + data.getString("fileMd5");
                    String fileType = "" + data.getString("fileType");
                    String soUrl = "" + data.getString("fileUrl");
                    SceLog.info("[UpgradeTask.sceUpgradeHandle] start download file request,url: " + soUrl);

                    long startTime = System.currentTimeMillis();
                    byte[] downloadStream = upgrader.downloadFile(soUrl);

                    if (downloadStream == null) {
                        SceLog.info("[UpgradeTask.sceUpgradeHandle] end download file failed");
                        if (upgrader.progressListener != null) {
                            ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                        }
                        upgrader.fastCheck = true;
                        upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -2));
                        return;
                    }
                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] end download file success,time consuming: " + (System.currentTimeMillis() - startTime));
                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] start file md5 checkout...");

                    // This first hash only checks that the raw bytes could be hashed. A null
                    // result aborts with arg2 -3.
                    String fileMD5Value = StringUtils2.md5(downloadStream);
                    if (fileMD5Value == null) {
                        SceLog.info("[UpgradeTask.sceUpgradeHandle] download data not find");
                        if (upgrader.progressListener != null) {
                            ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                        }
                        upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -3));
                        return;
                    }

                    // Only the exact type "gz" is decompressed. Any other fileType is stored as
                    // downloaded.
                    if ("gz".equals(fileType)) {
                        long gzStartTime = System.currentTimeMillis();
                        SceLog.debug("[UpgradeTask.sceUpgradeHandle] start decompress gz file...");

                        byte[] gzStream = StringUtils2.gunzip(downloadStream);
                        if (gzStream == null) {
                            SceLog.info("[UpgradeTask.sceUpgradeHandle] end decompress gz file failed");
                            if (upgrader.progressListener != null) {
                                ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                            }
                            upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -4));
                            return;
                        }
                        SceLog.debug("[UpgradeTask.sceUpgradeHandle] end decompress gz file success,time consuming: " + (System.currentTimeMillis() - gzStartTime));
                        downloadStream = gzStream;
                    }

                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] start so file md5 checkout...");
                    // The hash is recomputed after optional decompression, so fileMd5 must
                    // describe the final bytes, not the compressed download.
                    fileMD5Value = StringUtils2.md5(downloadStream);

                    // The comparison ignores case, so uppercase and lowercase hex digests match. A
                    // null hash never matches and ends with arg2 -6.
                    if (!soFileMd5Value.equalsIgnoreCase(fileMD5Value)) {
                        String md5Bf = "[UpgradeTask.sceUpgradeHandle]";
                        SceLog.info(md5Bf + " end so file md5 error,soFileMd5Value: " + soFileMd5Value + ",soDownloadMd5Value: " + fileMD5Value);
                        if (upgrader.progressListener != null) {
                            ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                        }
                        upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -6));
                        return;
                    }

                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] end so file md5 checkout success");

                    // Writing to a temporary name first means the upgrade file only appears after
                    // a complete write.
                    String storePath = upgrader.installPath + File.separator + "libsce.so.temp";
                    SceLog.debug("[UpgradeTask.sceUpgradeHandle] start save the so file to local,storePath: " + storePath);

                    startTime = System.currentTimeMillis();
                    boolean success = StringUtils2.writeFile(storePath, downloadStream);
                    if (!success) {
                        SceLog.info("[UpgradeTask.sceUpgradeHandle] end save the so file to local failed");
                        if (upgrader.progressListener != null) {
                            ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                        }
                        upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -7));
                        return;
                    }

                    SceLog.info("[UpgradeTask.sceUpgradeHandle] end sava the so file to local success,time consuming: " + (System.currentTimeMillis() - startTime));

                    String upgradePath = upgrader.installPath + File.separator + "libsce.so.upgrade";
                    File temFile = new File(storePath);
                    File upgradeFile = new File(upgradePath);

                    // Removes any earlier upgrade file so the rename target is free.
                    if (upgradeFile.exists()) {
                        upgradeFile.delete();
                    }

                    temFile.renameTo(upgradeFile);
                    SceLog.info("[UpgradeTask.sceUpgradeHandle] file rename: " + storePath + " => " + upgradePath);

                    // Persisting the new version under "so_version" means the next request's
                    // verCode reports the version just stored.
                    upgrader.minVersion = upgrader.versionCode;
                    upgrader.prefs.edit().putInt("so_version", upgrader.minVersion).apply();

                    if (upgrader.progressListener != null) {
                        ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(true);
                    }

                    // Final success report for the download stage (arg1 1, arg2 0), sent after the
                    // callback.
                    upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, 0));
                }
            } catch (Exception e) {
                String bf = "[UpgradeTask.sceUpgradeHandle] ";
                StringUtils.logError(e, StringUtils.builder(bf));
                if (upgrader.progressListener != null) {
                    ((UpgradeCallback) upgrader.progressListener).onUpgradeFinished(false);
                }
                upgrader.handler.sendMessage(upgrader.handler.obtainMessage(1, 1, -1));
            }
        }
    }
}
