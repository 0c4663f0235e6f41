/*
 * Keeps device-level account and ad-free state in a private preference store named DEVICE_INFO and
 * refreshes it from the server. getInstance builds one shared instance from the first context
 * passed. Getters read the store with fallback values; setters write through its editor with
 * apply. fetchEquity sends a signed GET and saves or clears the ad-free expiry from the reply. It
 * then notifies LiveChannelManager and, given a callback, reloads ad and channel data and pushes
 * the combined ad-free state to AppConfigManager.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;

public class DeviceInfoManager {

    public PrefStore prefs;

    public Context context;

    /**
     * False until a fetchEquity result has been handled; each fetchEquity call resets it to false.
     */
    public boolean refreshing = false;

    public interface EquityCallback {
    }

    public static DeviceInfoManager instance;

    public DeviceInfoManager(Context context) {
        this.context = context;
        this.prefs = new PrefStore(context, "DEVICE_INFO", Context.MODE_PRIVATE);
    }

    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only 10 and 20 are accepted. A missing store, a missing key or any other stored value, such
     * as 30, yields 10.
     */
    public int getLoginType() {
        if (prefs == null)
            return 10;
        int type = prefs.preferences.getInt("login_type", 10);
        if (type != 10 && type != 20)
            type = 10;
        return type;
    }

    /**
     * The stored value is an expiry time compared against AppConfigManager's server time, not the
     * device clock. A missing key gives -1, which is inactive for any non-negative server time.
     */
    public boolean isAdEquityActive() {
        long current = -1;
        if (prefs != null) {
            current = prefs.preferences.getLong("device_ad_equity", current);
        }
        return current > AppConfigManager.instance.getServerTimeMillis();
    }

    /**
     * Only a stored device_identity of 1 counts. A missing key reads as 6 and so counts as
     * unverified.
     */
    public boolean isIdentityVerified() {
        if (prefs != null) {
            int type = prefs.preferences.getInt("device_identity", 6);
            return type == 1;
        }
        return false;
    }

    /**
     * Whether ad-free rights hold now, this device's or the signed-in user's.
     */
    public static boolean getPreAdEquity(Context context) {
        return getInstance(context).isAdEquityActive() || LoginManager.instance.isAdEquityActive();
    }

    public void setDevIdentity(int identity) {
        prefs.editor.putInt("device_identity", identity).apply();
    }

    public void setUserIdentity(int identity) {
        prefs.editor.putInt("user_identity", identity).apply();
    }

    public void setLoginType(int type) {
        prefs.editor.putInt("login_type", type).apply();
    }

    public void setEngineerNick(String nick) {
        prefs.editor.putString("engineer_nick", nick).apply();
    }

    public void setEngineerPhoneNum(String phone) {
        prefs.editor.putString("engineer_phone_num", phone).apply();
    }

    /**
     * Stores server time, not device time, under last_rec_red_time.
     */
    public void recordRedRecTime() {
        prefs.editor.putLong("last_rec_red_time", AppConfigManager.instance.getServerTimeMillis()).apply();
    }

    public void fetchEquity(final EquityCallback callback) {
        refreshing = false;
        // The URL carries the device id and equityType=2, is signed with the signed-in user's id,
        // and is tagged with the endpoint's action.
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_EQUITY) + "?deviceId=" + IdProvider.getInstance(context).getDeviceId() + "&equityType=2";
        String signedUrl = PaymentManager.signRequest(url, LoginManager.instance.getUserId());
        ApiUrls config = ApiUrls.instance;

        Request.Builder builder = new Request.Builder();
        builder.url(signedUrl);
        builder.tag(ApiEndpoint.API_WX_PAY_EQUITY.action);
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyResult(false);
            }

            // Runs on both outcomes. A non-null callback must be a PayManager.Callback, because
            // its payManager's context is used to recompute the combined ad-free state.
            public final void notifyResult(boolean success) {
                refreshing = true;
                LiveChannelManager.instance.refreshGwState();

                EquityCallback cb = callback;
                if (cb != null) {
                    PayManager.Callback d1 = (PayManager.Callback) cb;

                    AdManager.instance.requestAdConfig();
                    LiveChannelManager.instance.reloadChannels();
                    AppConfigManager.instance.setPreAdEquity(getPreAdEquity(d1.payManager.context));
                }
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                try {
                    String respStr = response.body().string();
                    JSONObject json = new JSONObject(respStr);
                    // Any parse error, including a missing data object or result, ends in
                    // notifyResult(false). A result other than success or fail stores nothing and
                    // notifies nobody.
                    String result = json.getJSONObject("data").getString("result");
                    if ("success".equals(result)) {
                        long endTime = json.getJSONObject("data").getLong("endTime");
                        prefs.editor.putLong("device_ad_equity", endTime).apply();
                        notifyResult(true);
                    } else if ("fail".equals(result)) {
                        // On fail the stored expiry is removed synchronously with commit, so
                        // isAdEquityActive reports false afterwards.
                        prefs.editor.remove("device_ad_equity").commit();
                        notifyResult(false);
                    }
                } catch (Throwable e) {
                    notifyResult(false);
                }
            }
        });
    }

    public void clearRedShowTime() {
        prefs.editor.remove("last_show_red_time").commit();
    }
}
