package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The login client under LoginManager: the user prefs (USER_INFO) it keeps the login in, the
 * request headers every login call sends (the device headers plus appid, userid and
 * authorization), and the two QR logins, WX and mobile, each with its poller.
 */
public class AccountManager {
    public static AccountManager sInstance;
    public Context context;
    public UserPrefs userPrefs;
    public String appId;
    public Map<String, String> params;
    public AdConfig2 wxLogin;
    public MobileLogin mobileLogin;

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fills the headers that identify the app and the logged-in user; before a login userid and
     * authorization go out empty.
     */
    public void ensureLoaded() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appid", appId == null ? "" : appId);
        params.put("userid", userPrefs != null ? userPrefs.getUserId() : "");
        String authorization = "";
        if (userPrefs != null && userPrefs.prefs != null) {
            authorization = userPrefs.prefs.getString("authorization", "");
        }
        params.put("authorization", authorization);
    }

    /**
     * Stops the WX login poll, if one runs; a result it had not delivered yet is dropped.
     */
    public void loadWxLogin() {
        if (wxLogin != null && wxLogin.info != null) {
            wxLogin.info.cancel();
        }
    }

    /**
     * Stops the mobile login poll, if one runs.
     */
    public void loadMobileLogin() {
        if (mobileLogin != null && mobileLogin.poller != null) {
            mobileLogin.poller.cancel();
        }
    }
}
