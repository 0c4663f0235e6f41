/*
 * Receives ad payloads pushed over the socket and hands them to the host app as standalone ads.
 * onReceive first asks SharedPreUtil whether another ad card may be shown; if not it writes a
 * pipe-separated event record to LogModel and stops. Otherwise it wraps the raw ad markup with
 * fixed extra fields into a JSON content string and calls openAloneAd on the listener held by
 * CommonAdApi, passing the level read from the markup together with the callbacks and ua values
 * received.
 */
package com.ralrebex.sdk.common.ad;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.OpenAdListener;
import com.ralrebex.sdk.common.log.LogModel;
import com.ralrebex.sdk.common.log.bean.LogData;
import com.ralrebex.sdk.common.socket.OnReceiveListener;
import com.ralrebex.sdk.common.tv.TvManager;
import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.sdk.common.utils.SharedPreUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AltName;
import app.core.StringUtils;

public class PushedAdTrigger implements OnReceiveListener {
    public static final String TAG = "PushedAdTrigger";

    public static final String APK_ID_AD = "ad";

    /**
     * Keep stops code shrinking from removing or renaming this class and its fields.
     */
    @Keep
    public static class Content {
        @Keep
        @AltName("ad")
        public Object ad;
        @Keep
        @AltName("card")
        public Object card;
    }

    @Override
    public void onReceive(String adm, List<String> callbacks, String uaId, String ua) {
        try {
            // The event code "24" with ad state "4" marks a pushed ad dropped because the show
            // limit was reached.
            if (isBandageADShowTimesExceedLimit()) {
                addLog("24", "", "4", "");
                return;
            }
            Bundle bundle = new Bundle();
            int extra = 0;
            // Both extras are fixed at zero for pushed ads and end up as top-level keys of the
            // content JSON.
            bundle.putInt("ad_recognize_source", extra);
            bundle.putLong("delta_network_system_time", 0L);
            dispatchAD(adm, bundle, callbacks, uaId, ua);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }


    private void dispatchAD(String adm, Bundle bundle, List<String> callbacks, String uaId, String ua) {
        try {
            // The markup must be a JSON object; otherwise a JSONException is logged and nothing is
            // dispatched. A missing "level" reads as 0.
            JSONObject admObject = new JSONObject(adm);
            int level = admObject.optInt("level");
            String content = generateContentString(adm, bundle);
            String apkId = APK_ID_AD;
            HashMap params = new HashMap<>();
            params.put("instanceId", apkId);
            params.put("content", content);
            LogUtils.i(TAG, "dispatchAD: id = " + apkId + "; params: " + params.toString());
            OpenAdListener openAdListener = CommonAdApi.getInstance().getOpenAdListener();
            if (openAdListener != null) {
                openAdListener.openAloneAd(apkId, params, level, callbacks, uaId, ua);
            } else {
                LogUtils.d(TAG, "openAdListener is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The markup is stored as a string under "ad", not as a nested object; bundle keys are added
     * beside it. With the extras from onReceive this gives
     * {"ad":"<markup>","ad_recognize_source":0,"delta_network_system_time":0}. On any failure an
     * empty string is returned.
     */
    private String generateContentString(String adm, Bundle bundle) {
        try {
            JSONObject json = new JSONObject();
            json.put("ad", adm);
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    json.put(key, bundle.get(key));
                }
            }
            return json.toString();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            return "";
        }
    }

    private boolean isBandageADShowTimesExceedLimit() {
        return !SharedPreUtil.canShowADCard();
    }

    private String getCurrentChannelId() {
        String channelId = TvManager.getInstance().getCurrentTvIdStr("");
        // Turns a null from TvManager into an empty string so the log record never holds "null".
        return TextUtils.isEmpty(channelId) ? "" : channelId;
    }

    private void addLog(String eventCode, String eventData, String adState, String uaId) {
        long time = System.currentTimeMillis();
        String channelId = getCurrentChannelId();

        StringBuilder content = new StringBuilder();
        // Fields start with the timestamp and event code, separated by "|"; channel, event data,
        // ad state and uaId are then added through StringUtils.
        content.append(time).append("|");
        content.append(eventCode).append("|");

        StringUtils.appendParts(content, "0", "|", channelId, "|");
        StringUtils.appendParts(content, "", "|", eventData, "|");
        StringUtils.appendParts(content, "2", "|", adState, "|");
        String contentString = StringUtils.appendLast(content, uaId, "|");
        LogUtils.d(TAG, "content = " + contentString);
        LogData logData = new LogData();
        // Every record from this class is filed under the category "version=1.0".
        logData.setCategory("version=1.0");
        logData.setContent(contentString);
        LogModel.getInstance().addLog(logData);
        LogUtils.d(TAG, "add log data");
    }

}
