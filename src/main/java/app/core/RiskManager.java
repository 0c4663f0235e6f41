package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ralredor.tvcore.riskuser.entity.RiskConfigResponse;
import com.ralredor.tvcore.riskuser.entity.ScanWifiInfo;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of a context for reading the risk flag and sending risk data.
 */
public class RiskManager {
    public static RiskManager instance;
    public RiskConfigResponse riskConfig;
    public boolean initialized = false;
    public Context context;

    public RiskManager(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static RiskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RiskManager.class) {
                if (instance == null) {
                    instance = new RiskManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True only when the stored flag is exactly "1"; a missing or empty flag means not a risk
     * user.
     */
    public boolean isRiskUser() {
        IdProvider idProvider = IdProvider.getInstance(this.context);
        String flag;
        // Only a non-empty flag is cached on IdProvider; an empty one is read from storage again
        // on every call.
        if (!TextUtils.isEmpty(idProvider.riskFlag)) {
            flag = idProvider.riskFlag;
        } else {
            flag = idProvider.riskFlag = idProvider.loadValue("risk_user_flag", "flag.data");
        }
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        return "1".equals(flag);
    }

    /**
     * Sends two independent requests, the config fetch and the Wi-Fi scan list; neither waits for
     * the other.
     */
    public void uploadRiskInfo(Callback callback) {
        RiskConfigLoader riskConfigLoader = new RiskConfigLoader();
        RiskConfigLoader.RiskConfigListener configListener = new RiskConfigListenerImpl(this);
        RequestBody configBody = RequestBody.create(MediaTypes.JSON, "{\"document\":\"risk\"}");
        ApiUrls configHosts = ApiUrls.instance;
        Request configRequest;
        // Request type 2 fetches the config with GET, otherwise it is posted with a JSON body
        if (configHosts.getRequestMode(ApiEndpoint.API_RISK_CONFIG) == 2) {
            Request.Builder builder = new Request.Builder();
            builder.headers(Headers.of(HttpUtils.buildHeaders(context)));
            builder.url(configHosts.resolveUrl(ApiEndpoint.API_RISK_CONFIG));
            builder.tag(ApiEndpoint.API_RISK_CONFIG.action);
            builder.get();
            configRequest = builder.build();
        } else {
            Request.Builder builder = new Request.Builder().method("POST", configBody);
            builder.headers(Headers.of(HttpUtils.buildHeaders(context)));
            builder.url(configHosts.resolveUrl(ApiEndpoint.API_RISK_CONFIG));
            builder.tag(ApiEndpoint.API_RISK_CONFIG.action);
            configRequest = builder.build();
        }
        NetLogUtils.enqueueRequest(configRequest, RiskConfigResponse.class, new RiskConfigCallback(riskConfigLoader, configListener));

        Context context = this.context;
        List<ScanWifiInfo> wifiList = null;
        String empty = "";
        if (context != null) {
            try {
                // "wifi" is the value of Context.WIFI_SERVICE. Any exception here is logged and
                // the upload still goes out, with an empty body.
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager != null) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    if (scanResults != null && scanResults.size() > 0) {
                        for (ScanResult result : scanResults) {
                            if (result == null) {
                                continue;
                            }
                            // The list is created only once a non-null result is found, so it
                            // stays null when nothing usable was scanned.
                            if (wifiList == null) {
                                wifiList = new ArrayList<>();
                            }
                            ScanWifiInfo info = new ScanWifiInfo();
                            info.setSsid(result.SSID);
                            // Colons are removed, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
                            // an empty or missing BSSID becomes "".
                            info.setBssid(TextUtils.isEmpty(result.BSSID) ? "" : result.BSSID.replace(":", ""));
                            wifiList.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error("RiskUtils", "wifi list error", e);
            }
        }
        // No context, no results or a scan error all send an empty string rather than a JSON
        // array.
        String payload = wifiList != null && wifiList.size() > 0 ? JsonUtil.toJson(wifiList) : empty;
        RequestBody userBody = RequestBody.create(MediaTypes.JSON, payload);
        ApiUrls userHosts = ApiUrls.instance;
        Request.Builder userBuilder = new Request.Builder().method("POST", userBody);
        userBuilder.headers(Headers.of(HttpUtils.buildHeaders(context)));
        userBuilder.url(userHosts.resolveUrl(ApiEndpoint.API_RISK_USER));
        userBuilder.tag(ApiEndpoint.API_RISK_USER.action);
        NetLogUtils.executeRequest(userBuilder.build(), new RiskUserCallback(this, callback));
    }

    /**
     * Returns the connected network's BSSID without colons, or "" when there is no context, no
     * connection info, an error or an empty BSSID.
     */
    public String getWifiBssid() {
        String bssid = "";
        ScanWifiInfo wifiInfo = null;
        if (this.context != null) {
            try {
                WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        wifiInfo = new ScanWifiInfo();
                        wifiInfo.setBssid(TextUtils.isEmpty(info.getBSSID()) ? "" : info.getBSSID().replace(":", ""));
                        wifiInfo.setSsid(info.getSSID());
                    }
                }
            } catch (Exception e) {
                Logger2.error("RiskUtils", "wifi mac error", e);
            }
        }
        if (wifiInfo == null) {
            return "";
        }
        String bs = wifiInfo.getBssid();
        return !TextUtils.isEmpty(bs) ? bs : bssid;
    }

    public interface Callback {
        void onDone();
    }

    /**
     * Keeps the risk config (the corner QR code settings) that RiskConfigCallback hands over.
     */
    public static class RiskConfigListenerImpl implements RiskConfigLoader.RiskConfigListener {
        public final RiskManager manager;

        public RiskConfigListenerImpl(RiskManager manager) {
            this.manager = manager;
        }

        public void onSuccess(RiskConfigResponse response) {
            manager.riskConfig = response;
        }
    }
}
