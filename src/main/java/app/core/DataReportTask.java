/*
 * Sends one upgrade-statistics report. run() builds a JSON object from identifiers in the
 * UpgradeChecker, plus a one-element "el" array with the action, result code, network state, OS
 * version, maker, model and two version values, then POSTs it as the raw request body. The
 * constructor's action and result are copied unchanged into "act" and "ret". Outcomes are only
 * logged through SceLog; nothing is returned or retried.
 */
package app.core;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataReportTask implements Runnable {

    public final int action;


    public final int result;


    public final UpgradeChecker config;

    public DataReportTask(UpgradeChecker config, int action, int result) {
        this.config = config;
        this.action = action;
        this.result = result;
    }

    @Override
    public void run() {
        UpgradeChecker config = this.config;
        // The checker's channel field is used as the report URL.
        String requestUrl = config.channel;
        int operator = action;
        int errCode = result;

        if (config == null) throw null;
        HttpURLConnection conn = null;
        JSONObject data = new JSONObject();
        String dataReport = null;
        try {

            data.put("uid", config.description);
            data.put("uuid", config.message);
            data.put("appid", config.environment);
            data.put("appver", "");

            JSONObject elObject = null;
            JSONArray arrayObj = null;
            elObject = new JSONObject();
            elObject.put("id", "upgrade");
            elObject.put("module", "sce");
            elObject.put("act", operator);
            elObject.put("ret", errCode);
            elObject.put("net", config.state);
            // The build strings are URL-encoded before they go into the JSON.
            elObject.put("osver", URLEncoder.encode(Build.VERSION.RELEASE));
            elObject.put("vendor", URLEncoder.encode(Build.MANUFACTURER));
            elObject.put("model", URLEncoder.encode(Build.MODEL));
            elObject.put("lver", config.minVersion);
            elObject.put("sver", config.versionCode);
            arrayObj = new JSONArray();
            arrayObj.put(elObject);

            data.put("el", arrayObj);

            // Any JSON error is swallowed by the empty catch, leaving dataReport null for the send
            // step.
            dataReport = data.toString();

        } catch (Exception e) {
        }

        SceLog.debug("[Func.dataReport] start sce the statistical report,data: " + dataReport);

        try {
            if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            } else {
                if (requestUrl.startsWith("http://127.0.0.1")) {
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection(java.net.Proxy.NO_PROXY);
                } else {
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
                }
            }
            conn.addRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent", "Dsj/Log1.0(Android)");
            // Only a read timeout of ten seconds is set here.
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            DataOutputStream context = new DataOutputStream(conn.getOutputStream());
            // writeBytes sends the low eight bits of each char, so the JSON goes out as one byte
            // per character.
            context.writeBytes(dataReport);

            conn.connect();
            // getResponseCode sends the request and reads the status; the code is only logged, not
            // checked.
            int responseCode = conn.getResponseCode();
            SceLog.info("[Func.dataReport] sce the statistical report responseCode value: " + responseCode);

        } catch (Exception e) {
            // Network and I/O errors are logged and dropped.
            SceLog.error("[Func.dataReport] " + e.toString());
        } finally {
            // The connection is released whether the send succeeded or failed.
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
    }
}
