package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import common.HttpHelper;
import common.LoginQrCallback;
import common.LoginStateCallback;
import common.MemberCallback;
import common.MemberResult;
import common.PayCallback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import shared.AppLogger;
import support.LoginPollCallback;

/**
 * The member service of the newer screen: the signed-in user (kept where the app keeps it), the
 * login QR and its polling, the member state and the pay QR of a product. Sign-in and billing are
 * the server's; this only asks it.
 */
public class MemberManager {
    private static final String TAG = "MemberManager";
    private static final MemberManager instance = new MemberManager();
    public static boolean isPaying;
    public static boolean isPayFinished;
    private static boolean paySuccess;

    public Context context;
    public String appKey;
    public FragmentManager fragmentManager;
    public String loginLocation = "";
    public String paySource = "";
    public String pollingTicket;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Refreshable userCenter = this::refreshMemberInfo;
    public final Refreshable payService = this::refreshMemberInfo;
    public Notifier callback;

    public static MemberManager getInstance() {
        return instance;
    }

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public void attach(FragmentManager manager) {
        fragmentManager = manager;
    }

    public void detach() {
        fragmentManager = null;
    }

    private SharedPreferences prefs() {
        Context ctx = context != null ? context : AppGlobals.context;
        return ctx.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString("user_id", "");
    }

    public String getNickname() {
        return prefs().getString("nickname", "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Signed in earlier, but the server no longer knows the authorization.
     */
    public boolean isLoginExpired() {
        return isLoggedIn() && prefs().getBoolean("login_expired", false);
    }

    public long getEquityTime() {
        return prefs().getLong("equity_time", -1L);
    }

    public boolean isVip() {
        return isLoggedIn() && getEquityTime() > System.currentTimeMillis();
    }

    public boolean isMember() {
        return isVip();
    }

    public boolean isSuperVip() {
        return isVip() && prefs().getLong("exclusive_equity_time", -1L) > System.currentTimeMillis();
    }

    public boolean isVideoMember() {
        return isVip();
    }

    public boolean hasRights() {
        return isVip();
    }

    public boolean canWatchVipStream() {
        return isVip();
    }

    public boolean isTrial() {
        return !isVip() && prefs().getBoolean("in_trial", false);
    }

    public boolean isExclusiveMode() {
        return isSuperVip();
    }

    public boolean isH5PayEnabled() {
        return false;
    }

    public String getLoginLocation() {
        return loginLocation;
    }

    public String getPaySource() {
        return paySource;
    }

    public static boolean isPaySuccess() {
        return paySuccess;
    }

    public static void setPaySuccess(boolean success) {
        paySuccess = success;
    }

    public Refreshable getUserCenter() {
        return userCenter;
    }

    public Refreshable getPayService() {
        return payService;
    }

    public Notifier getCallback() {
        return callback;
    }

    public void writeLog(String location) {
        AppLogger.info(TAG, "log " + location + " user=" + getUserId());
    }

    private Request.Builder request(ApiEndpoint endpoint, String query) {
        String url = ApiUrls.instance.resolveUrl(endpoint);
        if (url.endsWith("?")) {
            url = url.substring(0, url.length() - 1);
        }
        Request.Builder builder = new Request.Builder().url(url + (TextUtils.isEmpty(query) ? "" : "?" + query));
        String authorization = prefs().getString("authorization", "");
        if (!TextUtils.isEmpty(authorization)) {
            builder.header("authorization", authorization);
        }
        return builder;
    }

    private static JSONObject json(Response response) throws IOException {
        try {
            return new JSONObject(response.body().string());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Asks for a login QR; the location names the page that shows it.
     */
    public void requestLoginQr(LoginQrCallback callback, String location, int size, String a, String b, String c, String d) {
        loginLocation = location;
        HttpHelper.enqueue(request(ApiEndpoint.API_WX_QRCODE, null).build(), new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    callback.onFailure();
                    callback.onError();
                });
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                JSONObject data = json(response).optJSONObject("data");
                if (data == null) {
                    throw new IOException("no ticket");
                }
                pollingTicket = data.optString("ticket");
                Map<String, String> extra = new HashMap<>();
                extra.put("ticket", pollingTicket);
                extra.put("code", data.optString("code"));
                extra.put("pollingTime", String.valueOf(data.optInt("pollingTime", 2)));
                String url = data.optString("url");
                callback.onQrReady(location, url, extra);
                callback.onQrLoaded(location, url, extra);
            }
        });
    }

    /**
     * Polls the last login QR until it is scanned, expires or polling is cancelled.
     */
    public void pollLoginState(LoginStateCallback callback, String location, int seconds) {
        loginLocation = location;
        poll(pollingTicket, new LoginStateCallback() {
            @Override
            public void onLoggedIn(LoginInfo info) {
                callback.onLoggedIn(info);
            }

            @Override
            public void onExpired() {
                callback.onExpired();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void startLoginPoll(LoginPollCallback callback, String location, int seconds) {
        loginLocation = location;
        poll(pollingTicket, new LoginStateCallback() {
            @Override
            public void onLoggedIn(LoginInfo info) {
                callback.onSuccess(info);
            }

            @Override
            public void onExpired() {
                callback.onFinish();
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    private void poll(final String ticket, final LoginStateCallback callback) {
        if (TextUtils.isEmpty(ticket)) {
            callback.onExpired();
            return;
        }
        handler.postDelayed(() -> {
            if (!TextUtils.equals(ticket, pollingTicket)) {
                return;
            }
            HttpHelper.enqueue(request(ApiEndpoint.API_WX_LOGIN, "ticket=" + ticket).build(), new HttpHelper.HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    poll(ticket, callback);
                }

                @Override
                public void onResponseSafely(Call call, Response response) throws IOException {
                    JSONObject body = json(response);
                    int code = body.optInt("errCode", -1);
                    if (code == 0) {
                        JSONObject data = body.optJSONObject("data");
                        LoginInfo info = new LoginInfo();
                        info.userId = data.optString("userid");
                        info.authorization = data.optString("authorization");
                        info.loginTime = data.optLong("loginTime");
                        saveLogin(info);
                        pollingTicket = null;
                        handler.post(() -> callback.onLoggedIn(info));
                    } else if (code == 5) {
                        pollingTicket = null;
                        handler.post(callback::onExpired);
                    } else {
                        poll(ticket, callback);
                    }
                }
            });
        }, 2000L);
    }

    private void saveLogin(LoginInfo info) {
        prefs().edit().putString("user_id", info.userId).putString("authorization", info.authorization)
                .putLong("first_login_time", info.loginTime).putBoolean("login_expired", false).apply();
    }

    public boolean cancelLoginPolling(String location) {
        boolean polling = pollingTicket != null;
        if (TextUtils.equals(location, loginLocation)) {
            pollingTicket = null;
        }
        return polling;
    }

    public void cancelLogin(String location) {
        cancelLoginPolling(location);
    }

    /**
     * Reads the signed-in user's member state from the server and keeps it.
     */
    public void requestMemberInfo(MemberCallback callback, String location, int size) {
        if (!isLoggedIn()) {
            handler.post(callback::onFailure);
            return;
        }
        HttpHelper.enqueue(request(ApiEndpoint.API_WX_USER_INFO, null).build(), new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(-1, e.getMessage()));
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                JSONObject body = json(response);
                int code = body.optInt("errCode", -1);
                if (code != 0) {
                    if (code == 3) {
                        prefs().edit().putBoolean("login_expired", true).apply();
                    }
                    handler.post(callback::onFailure);
                    return;
                }
                JSONObject data = body.optJSONObject("data");
                prefs().edit().putString("nickname", data.optString("nickname"))
                        .putLong("equity_time", data.optLong("equityTime"))
                        .putLong("exclusive_equity_time", data.optLong("exclusiveTime")).apply();
                MemberResult result = new MemberResult();
                result.expireTime = data.optLong("equityTime");
                result.vip = result.expireTime > System.currentTimeMillis();
                handler.post(() -> callback.onSuccess(result));
            }
        });
    }

    public void refreshMemberInfo() {
        requestMemberInfo(new MemberCallback() {
            @Override
            public void onSuccess(MemberResult result) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String message) {
            }
        }, loginLocation, 0);
    }

    public void refreshState(PlayStateListener listener) {
        refreshVipInfo(listener);
    }

    public void refreshVipInfo(PlayStateListener listener) {
        listener.onStart();
        requestMemberInfo(new MemberCallback() {
            @Override
            public void onSuccess(MemberResult result) {
                listener.onSuccess();
                listener.onStateChanged(result.isVip() ? 1 : 0);
                listener.onResult(null);
            }

            @Override
            public void onFailure() {
                listener.onFailure(0);
                listener.onResult(new PlayError(0, "not signed in"));
            }

            @Override
            public void onError(int code, String message) {
                PlayError error = new PlayError(code, message);
                listener.onError(error);
                listener.onResult(error);
            }
        }, loginLocation, 0);
    }

    /**
     * Asks the pay server for an order of the product; the callback gets the order and its QR.
     */
    public void requestPayQr(PayCallback callback, String location, int size, String a, String productCode, String b, String channelId) {
        paySource = location;
        String query = "code=" + (productCode == null ? "" : productCode) + "&channelId=" + (channelId == null ? "" : channelId);
        HttpHelper.enqueue(request(ApiEndpoint.API_WX_PAY_QR, query).build(), new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(callback::onError);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                JSONObject data = json(response).optJSONObject("data");
                if (data == null) {
                    handler.post(callback::onError);
                    return;
                }
                Map<String, String> extra = new HashMap<>();
                extra.put("price", data.optString("price"));
                isPaying = true;
                isPayFinished = false;
                callback.onSuccess(data.optString("orderId"), data.optString("qrcode"), extra);
            }
        });
    }

    /**
     * The dialog that asks a member whose login expired to sign in again; false when none is due.
     */
    public boolean showExpireDialog(FragmentManager manager, DialogChangeListener.DialogResultCallback callback) {
        if (!isLoginExpired()) {
            return false;
        }
        ConfirmDialog.newInstance("登录已过期", "请重新扫码登录", new ConfirmDialog.ConfirmDialogCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        }).showDialog(manager, "ExpireDialog");
        return true;
    }

    /**
     * Opens the login page of the newer version as a local broadcast: its menu shows the QR.
     */
    public static void showLogin(Context context, String location, int background) {
        instance.loginLocation = location;
        android.content.Intent intent = new android.content.Intent("com.ralredor.base.action.SHOW_MENU");
        intent.putExtra("com.ralredor.base.param.MENU_ID", "7-102");
        intent.putExtra("com.ralredor.base.param.AD_POSITION", location);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface Refreshable {
        void refresh();
    }

    public interface Notifier {
        void notifyChanged();
    }
}
