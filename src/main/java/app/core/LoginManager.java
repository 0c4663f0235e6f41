/*
 * Keeps the signed-in user's state in one shared instance, and init must run first because it
 * gives AccountManager the Context and a fresh UserPrefs that every getter reads. Login, QR-code
 * requests, logout, account closing and the user-info refresh each rebuild AccountManager's
 * request headers from the context. Each then hands a task or poller a callback that wraps the
 * caller's one, updates loggedIn and the pushed credentials, and sends local broadcasts so other
 * screens reload. The getters read user id, authorization, equity times and profile fields from
 * UserPrefs' SharedPreferences, returning "" or -1 when nothing is there. refresh combines those
 * reads with a WX user-info refresh and a login-config fetch whose result is cached in
 * loginConfig.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.epg.BaseOfficialDataSource;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.tea.TeaTracker;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginManager {
    /**
     * Created eagerly and returned by getInstance. Static helpers such as saveCredentials read
     * from this instance, not from the object passed to them.
     */
    public static LoginManager instance = new LoginManager();
    /**
     * Set on every login success from the task record's finished flag, and false when the record
     * is null.
     */
    public static boolean loginSuccess;
    public static boolean pendingRefresh;
    public int loginMode;
    public String accountId;
    public Context context;
    public FragmentManager cacheSession;
    /**
     * Last login-config response parsed by refresh. It stays null until a fetch succeeds, and a
     * failed fetch keeps the previous value.
     */
    public LoginConfigResponse loginConfig;
    public PrefStore userInfoPrefs;
    /**
     * hasLoginToken, hasEquity, headImgUrl and nickname are snapshots taken at the start of
     * refresh and do not follow later changes in UserPrefs.
     */
    public boolean hasEquity;
    public boolean hasLoginToken;
    public String headImgUrl;
    public boolean initialized;
    /**
     * Set by the refresh, logout and close-account callbacks. It can differ from isLoggedIn(),
     * which only checks for a stored user id.
     */
    public boolean loggedIn;
    public boolean loginInProgress;
    /**
     * login, logout and closeAccount cast this to ManagerListener, so any other implementation set
     * here makes those callbacks throw ClassCastException.
     */
    public LoginObserver loginListener;
    public String nickname;

    /**
     * Starts with nothing signed in: empty strings rather than null, false flags and loginMode -1.
     */
    public LoginManager() {
        this.loginMode = -1;
        this.loggedIn = false;
        this.accountId = "";
        this.loginInProgress = false;
        this.cacheSession = null;
        this.hasLoginToken = false;
        this.hasEquity = false;
        this.headImgUrl = "";
        this.nickname = "";
        this.initialized = false;
    }

    /**
     * Pushes the shared instance's stored user id and authorization to PluginInvoker2 under
     * "userid" and "authorization". The argument is only null-checked, and throw null raises
     * NullPointerException. After a logout the values pushed are whatever UserPrefs holds at that
     * moment.
     */
    public static void saveCredentials(LoginManager manager) {
        if (manager == null) {
            throw null;
        }
        PluginInvoker2.addParams("userid", instance.getUserId());
        PluginInvoker2.addParams("authorization", instance.getAuthorization());
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Stops the task that showPayLoginDialog registers under the id "pay_login".
     */
    public static void trackPayLogin() {
        UserDefinedUtils.stopTaskById("pay_login");
    }

    /**
     * Rebuilds the headers first so the userid/authorization check below sees current values, then
     * starts a UserInfoTask whose listener reports back through innerCallback. The caller's
     * callback is never invoked when the URL is empty or a credential is missing.
     */
    public void refreshWxLogin(final TaskCallback taskCallback) {
        AccountManager.getInstance().params = HttpUtils.buildHeaders(this.context);
        final String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_USER_INFO);
        // Success and failure both leave loggedIn true, and only onProgress sets it false. On onError
        // the user id is also pushed to AppContextHolder before the caller is told.
        TaskCallback innerCallback = new TaskCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                AppContextHolder.setUserId(LoginManager.this.getUserId());
                loggedIn = true;
                TeaTracker.initPubLogin(LoginManager.this.context);
                if (taskCallback != null) {
                    taskCallback.onError(errorInfo);
                }
            }

            @Override
            public void onFinish() {
                loggedIn = true;
                if (taskCallback != null) {
                    taskCallback.onFinish();
                }
            }

            @Override
            public void onProgress(int code) {
                loggedIn = false;
                TeaTracker.initPubLogin(LoginManager.this.context);
                if (taskCallback != null) {
                    taskCallback.onProgress(code);
                }
            }
        };
        // A null AccountManager raises NullPointerException through throw null.
        AccountManager manager = AccountManager.getInstance();
        if (manager == null) {
            throw null;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loads AccountManager's stored state before its params are read.
        manager.ensureLoaded();
        Map<String, String> params = manager.params;
        // With no header map, or an empty userid or authorization, the stored code is cleared and
        // no request is sent.
        if (params == null || TextUtils.isEmpty(params.get("userid")) || TextUtils.isEmpty(manager.params.get("authorization"))) {
            UserPrefs userPrefs = manager.userPrefs;
            if (userPrefs != null) {
                userPrefs.clearCode();
            }
        } else {
            UserInfoTask userInfoTask = new UserInfoTask();
            userInfoTask.userToken = url;
            userInfoTask.params = manager.params;
            userInfoTask.listener = new UserInfoListener(manager, innerCallback);
            userInfoTask.start();
        }
    }

    /**
     * Returns -1 when nothing is stored, so the equity checks treat it as expired against any
     * non-negative server time.
     */
    public long getEquityTime() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getLong("equity_time", -1L) : -1L;
    }

    public long getExclusiveEquityTime() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getLong("exclusive_equity_time", -1L) : -1L;
    }

    public String getHeadImgUrl() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getString("head_img_url", "") : "";
    }

    /**
     * Defaults to 1, not 0, both when the prefs are missing and when the key is absent.
     */
    public int getLoginDays() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        if (userPrefs == null || userPrefs.prefs == null) {
            return 1;
        }
        return userPrefs.prefs.getInt("login_days", 1);
    }

    public String getNickname() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getString("nickname", "") : "";
    }

    /**
     * Delegates to UserPrefs.getUserId and returns "" before init has created UserPrefs.
     */
    public String getUserId() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null ? userPrefs.getUserId() : "";
    }

    /**
     * All three equity checks compare the expiry in millis with the server clock using a strict
     * greater-than, so an expiry equal to server time counts as inactive.
     */
    public boolean isAdEquityActive() {
        return getAdEquityTime() > AppConfigManager.instance.getServerTimeMillis();
    }

    public boolean isEquityActive() {
        return getEquityTime() > AppConfigManager.instance.getServerTimeMillis();
    }

    public boolean isExclusiveEquityActive() {
        return getExclusiveEquityTime() > AppConfigManager.instance.getServerTimeMillis();
    }

    /**
     * True only when a non-empty user id is stored. It does not look at the loggedIn field.
     */
    public boolean isLoggedIn() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return (userPrefs == null || TextUtils.isEmpty(userPrefs.getUserId())) ? false : true;
    }

    /**
     * A TV device counts as having equity whatever the stored expiry. The user-info refresh runs
     * only when a user id is stored, but the login-config fetch always runs and does not wait for
     * that refresh.
     */
    public void refresh(final TaskCallback taskCallback) {
        this.hasLoginToken = instance.isLoggedIn();
        this.hasEquity = StringUtils2.isTvDevice(this.context) || instance.isEquityActive();
        this.headImgUrl = instance.getHeadImgUrl();
        this.nickname = instance.getNickname();
        AccountManager.getInstance().params = HttpUtils.buildHeaders(this.context);
        if (isLoggedIn()) {
            // Every outcome forwards to the caller first, then refreshes the gateway state,
            // broadcasts EVENT_STATE and clears ChannelStore2. Only onProgress also re-adds the
            // credentials.
            refreshWxLogin(new TaskCallback() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    if (taskCallback != null) {
                        taskCallback.onError(errorInfo);
                    }
                    LiveChannelManager.instance.refreshGwState();
                    LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.action.EVENT_STATE"));
                    BaseOfficialDataSource.forceClearDirtyCache(LoginManager.this.context);
                }

                @Override
                public void onFinish() {
                    if (taskCallback != null) {
                        taskCallback.onFinish();
                    }
                    LiveChannelManager.instance.refreshGwState();
                    LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.action.EVENT_STATE"));
                    BaseOfficialDataSource.forceClearDirtyCache(LoginManager.this.context);
                }

                @Override
                public void onProgress(int code) {
                    LoginManager.saveCredentials(LoginManager.this);
                    if (taskCallback != null) {
                        taskCallback.onProgress(code);
                    }
                    LiveChannelManager.instance.refreshGwState();
                    LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.action.EVENT_STATE"));
                    BaseOfficialDataSource.forceClearDirtyCache(LoginManager.this.context);
                }
            });
        }
        // The JSON body is used only when the endpoint is not in request mode 2.
        RequestBody body = RequestBody.create(MediaTypes.JSON, "{\"document\":\"loginConfig\"}");
        ApiUrls urls = ApiUrls.instance;
        Request request;
        // Request mode 2 sends a plain GET to the config URL. Any other mode sends a POST with the
        // JSON body. Both carry the same headers and the endpoint action as tag.
        if (urls.getRequestMode(ApiEndpoint.API_LOGIN_CONFIG) == 2) {
            Request.Builder builder = new Request.Builder();
            builder.headers(Headers.of(HttpUtils.buildHeaders(context)));
            builder.url(urls.resolveUrl(ApiEndpoint.API_LOGIN_CONFIG));
            builder.tag(ApiEndpoint.API_LOGIN_CONFIG.action);
            builder.get();
            request = builder.build();
        } else {
            Request.Builder builder = new Request.Builder().method("POST", body);
            builder.headers(Headers.of(HttpUtils.buildHeaders(context)));
            builder.url(urls.resolveUrl(ApiEndpoint.API_LOGIN_CONFIG));
            builder.tag(ApiEndpoint.API_LOGIN_CONFIG.action);
            request = builder.build();
        }
        // Runs asynchronously. A failure is only logged, and a result of any other type leaves
        // loginConfig unchanged.
        NetLogUtils.enqueueRequest(request, LoginConfigResponse.class, new ResultCallback2() {
            @Override
            public void onError(Exception exc) {
                Logger2.error("LoginManager", "", exc);
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj != null && (obj instanceof LoginConfigResponse)) {
                    loginConfig = (LoginConfigResponse) obj;
                }
            }
        });
    }

    /**
     * Returns the raw stored "authorization" value, or "" when UserPrefs or its prefs are missing.
     */
    public String getAuthorization() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getString("authorization", "") : "";
    }

    /**
     * Each call replaces AccountManager's UserPrefs with a new one and stores str as its appId.
     * PrefStore is opened with mode 0, Context.MODE_PRIVATE.
     */
    public void init(Context context, String str) {
        this.context = context;
        this.userInfoPrefs = new PrefStore(context, "USER_INFO", 0);
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.context = context;
        accountManager.userPrefs = new UserPrefs(context);
        accountManager.appId = str;
    }

    /**
     * Stores str as accountId for clearSessionFor. The type i chooses the mobile or WX poller, and
     * innerCallback adds the shared success handling on top of the caller's callback.
     */
    public void login(final LoginCallback loginCallback, String str, int i) {
        LoginCallback innerCallback;
        AccountManager.getInstance().params = HttpUtils.buildHeaders(this.context);
        this.accountId = str;
        innerCallback = new LoginCallback() {
            @Override
            public void onTimeout() {
                if (loginCallback != null) {
                    loginCallback.onTimeout();
                }
            }

            @Override
            public void onFailure() {
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            public void onSuccess(TaskRecord taskRecord) {
                // With a null record, loginSuccess becomes false but the success path still runs.
                boolean z = taskRecord == null ? false : taskRecord.finished;
                loginSuccess = z;
                // Credentials are pushed before the caller hears of the success, so the caller
                // already sees the new user id.
                LoginManager.saveCredentials(LoginManager.this);
                if (loginCallback != null) {
                    // The stored "device_ad_equity" entry is removed only when a caller callback
                    // was given and the record's state is 1.
                    if (taskRecord != null && taskRecord.state == 1) {
                        DeviceInfoManager.getInstance(LoginManager.this.context).prefs.editor.remove("device_ad_equity").commit();
                    }
                    loginCallback.onSuccess(taskRecord);
                }
                // With an observer set, success also checks injection, uploads risk info and runs
                // another WX user-info refresh.
                LoginObserver loginObserver = LoginManager.this.loginListener;
                if (loginObserver != null) {
                    ManagerListener listener = (ManagerListener) loginObserver;
                    new InjectManager(listener.manager.context).checkInject(true);
                    RiskManager.getInstance(listener.manager.context).uploadRiskInfo(new DismissCallback2(listener));
                    LoginManager.instance.refreshWxLogin(new RefreshCallback(listener));
                }
                LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
            }
        };
        // login type 20 goes through the mobile login flow, every other type through the WX flow
        if (20 != i) {
            AccountManager accountManager = AccountManager.getInstance();
            String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_LOGIN);
            // Loads the stored WX login state. When none can be built, the caller gets onFailure.
            accountManager.loadWxLogin();
            if (accountManager.wxLogin != null) {
                accountManager.ensureLoaded();
                AdConfig2 wxLogin = accountManager.wxLogin;
                Map<String, String> params = accountManager.params;
                // A missing poller or tag returns without any callback, so the caller hears
                // nothing.
                if (wxLogin.info == null || wxLogin.tag == null) {
                    return;
                }
                AdRule rule = null;
                Map<String, AdRule> rules = wxLogin.rules;
                if (rules != null) {
                    // The rule is found by the tag that requestQrCode stored, so a WX login needs
                    // a prior QR request with the same tag.
                    rule = rules.get(wxLogin.tag);
                }
                if (rule == null) {
                    return;
                }
                Poller poller = wxLogin.info;
                if (poller != null) {
                    poller.init();
                }
                String query = StringUtils.concatBuilder(url, "ticket", "=").append(rule.ticket).toString();
                String source = rule.source;
                // Polls with the stored params, 3 and the rule's poll interval. LoginCallback3
                // receives the rule's source along with innerCallback.
                wxLogin.info.poll(query, params, 3, rule.pollInterval, new LoginCallback3(wxLogin, innerCallback, source));
                return;
            }
            innerCallback.onFailure();
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_MOBILE_LOGIN);
        accountManager.loadMobileLogin();
        if (accountManager.mobileLogin != null) {
            accountManager.ensureLoaded();
            MobileLogin mobileLogin = accountManager.mobileLogin;
            Map<String, String> params = accountManager.params;
            // As in the WX branch, a missing poller or rule ends the attempt with no callback.
            if (mobileLogin.poller == null || mobileLogin.rule == null) {
                return;
            }
            mobileLogin.poller.init();
            // No "?" is added here, so the resolved URL must already end in a form that "ticket="
            // can follow.
            mobileLogin.poller.poll(url + "ticket=" + mobileLogin.rule.ticket, params, 3, mobileLogin.rule.pollInterval, new MobileLoginCallback(mobileLogin, innerCallback, mobileLogin.rule.source));
            return;
        }
        innerCallback.onFailure();
    }

    /**
     * Reloads both login stores when str matches the stored accountId. The first branch covers the
     * case where both are null, and the second covers equal non-null strings.
     */
    public void clearSessionFor(String str) {
        if (this.accountId == null && str == this.accountId) {
            AccountManager.getInstance().loadMobileLogin();
            AccountManager.getInstance().loadWxLogin();
        }
        if (this.accountId != null && this.accountId.equals(str)) {
            AccountManager.getInstance().loadMobileLogin();
            AccountManager.getInstance().loadWxLogin();
        }
    }

    /**
     * Type 20 asks for a mobile QR code and any other type for a WX one, the same split login
     * uses. The result goes to qrCallback through MobileQrCallback or WxQrCallback.
     */
    public void requestQrCode(QrCallback qrCallback, String str, int i) {
        AccountManager.getInstance().params = HttpUtils.buildHeaders(this.context);
        if (20 == i) {
            AccountManager accountManager = AccountManager.getInstance();
            String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_MOBILE_QRCODE);
            if (accountManager == null) {
                throw null;
            }
            if (!TextUtils.isEmpty(url)) {
                // The mobile login state is created lazily, and only once init has set a context.
                if (accountManager.mobileLogin == null && accountManager.context != null) {
                    MobileLogin newMobileLogin = new MobileLogin();
                    accountManager.mobileLogin = newMobileLogin;
                    Context context = accountManager.context;
                    newMobileLogin.prefs = accountManager.userPrefs;
                    newMobileLogin.poller = new Poller<>(context, new MobileQrListener(newMobileLogin));
                }
                accountManager.ensureLoaded();
                MobileLogin mobileLogin = accountManager.mobileLogin;
                Map<String, String> params = accountManager.params;
                // Before init, no context exists and mobileLogin stays null, so this throws
                // NullPointerException.
                if (mobileLogin == null) {
                    throw null;
                } else if (TextUtils.isEmpty(url) || mobileLogin.poller == null) {
                } else {
                    UserPrefs userPrefs = mobileLogin.prefs;
                    // The mobile flow always reads the ticket stored under "mobile", whatever str
                    // is.
                    String ticket = userPrefs != null ? userPrefs.getTicket("mobile") : "";
                    if (!url.contains("?")) {
                        url = StringUtils.concat(url, "?");
                    }
                    mobileLogin.poller.request(url + "ticket=" + ticket, params, new MobileQrCallback(mobileLogin, qrCallback, str));
                }
            }
        } else {
            AccountManager accountManager = AccountManager.getInstance();
            String baseUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_QRCODE);
            if (accountManager == null) {
                throw null;
            } else if (!TextUtils.isEmpty(baseUrl)) {
                // Same lazy creation as the mobile branch, with the same NullPointerException
                // before init.
                if (accountManager.wxLogin == null && accountManager.context != null) {
                    AdConfig2 newWxLogin = new AdConfig2();
                    accountManager.wxLogin = newWxLogin;
                    Context context = accountManager.context;
                    newWxLogin.listener = accountManager.userPrefs;
                    newWxLogin.info = new Poller<>(context, new WxQrListener(newWxLogin));
                }
                accountManager.ensureLoaded();
                AdConfig2 wxLogin = accountManager.wxLogin;
                Map<String, String> params = accountManager.params;
                if (wxLogin == null) {
                    throw null;
                } else if (TextUtils.isEmpty(baseUrl) || wxLogin.info == null) {
                } else {
                    // The tag is remembered for login's rule lookup. A null str is stored as "".
                    wxLogin.tag = str == null ? "" : str;
                    UserPrefs userPrefs = wxLogin.listener;
                    String ticket = userPrefs != null ? userPrefs.getTicket(str) : "";
                    String code = "";
                    if (userPrefs != null) {
                        SharedPreferences prefs = userPrefs.prefs;
                        if (prefs != null) {
                            code = prefs.getString("code", "");
                        }
                    }
                    if (!baseUrl.contains("?")) {
                        baseUrl = StringUtils.concat(baseUrl, "?");
                    }
                    // Builds base?ticket=T&type=S&code=C from the ticket stored for str, str
                    // itself and the stored code, with "" for a missing ticket or code.
                    StringBuilder query = StringUtils.buildQuery(baseUrl, "ticket", "=", ticket, "&type=");
                    StringUtils.appendAll(query, str, "&", "code", "=");
                    wxLogin.info.request(query.append(code).toString(), params, new WxQrCallback(wxLogin, str, qrCallback));
                }
            }
        }
    }

    /**
     * Starts a LogoutTask against the WX logout URL. An empty URL sends nothing and calls neither
     * callback.
     */
    public void logout(final StateListener stateListener) {
        StateListener innerCallback;
        AccountManager.getInstance().params = HttpUtils.buildHeaders(this.context);
        AccountManager accountManager = AccountManager.getInstance();
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_LOGOUT);
        innerCallback = new StateListener() {
            @Override
            public void onStart() {
                // onStart only pushes the current credentials and forwards the call, with no state
                // changed.
                LoginManager.saveCredentials(LoginManager.this);
                if (stateListener != null) {
                    stateListener.onStart();
                }
            }

            @Override
            public void onStop() {
                LoginManager.saveCredentials(LoginManager.this);
                // On stop, both pre-equity flags and the red-show times are cleared before the
                // caller is told.
                AppConfigManager.instance.setPreGwEquity(false);
                AppConfigManager.instance.setPreAdEquity(false);
                DeviceInfoManager.getInstance(LoginManager.this.context).clearRedShowTime();
                DeviceInfoManager.getInstance(LoginManager.this.context).prefs.editor.remove("last_show_red_time").commit();
                TeaTracker.initPubLogin(LoginManager.this.context);
                if (stateListener != null) {
                    stateListener.onStop();
                }
                LoginObserver loginObserver = LoginManager.this.loginListener;
                // With an observer set, the live data switches back to official data, risk info is
                // uploaded and the ad config is fetched again.
                if (loginObserver != null) {
                    ManagerListener listener = (ManagerListener) loginObserver;
                    LiveChannelManager.switchToOfficialData(listener.manager);
                    RiskManager.getInstance(listener.manager.context).uploadRiskInfo(new ClearStateCallback(listener));
                    AdManager.instance.requestAdConfig();
                }
                // loggedIn is cleared only after the caller and observer have run, just before the
                // broadcast.
                loggedIn = false;
                LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
            }
        };
        if (accountManager == null) {
            throw null;
        } else if (TextUtils.isEmpty(url)) {
        } else {
            accountManager.ensureLoaded();
            LogoutTask logoutTask = new LogoutTask();
            logoutTask.userToken = url;
            logoutTask.params = accountManager.params;
            logoutTask.listener = new CompositeListener(accountManager, innerCallback);
            logoutTask.start();
        }
    }

    /**
     * Closes the signed-in account on the server, giving the reasons (comma separated). errCode 0
     * signs the user out here as a logout does; the listener hears either way. With no close URL
     * nothing is sent.
     */
    public void closeAccount(String reason, final UnsubscribeListener listener) {
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_CLOSE_ACCOUNT);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final AccountManager accountManager = AccountManager.getInstance();
        accountManager.params = HttpUtils.buildHeaders(this.context);
        accountManager.ensureLoaded();
        LogoutTask task = new LogoutTask();
        // The reason is percent-encoded, so "a,b" is sent as "reason=a%2Cb".
        task.userToken = url + "?reason=" + android.net.Uri.encode(reason);
        task.params = accountManager.params;
        task.listener = new StateListener() {
            @Override
            public void onStart() {
                // A start from the task is reported to the caller as a failed unsubscribe, with no
                // local state changed.
                listener.onUnsubscribeFailed();
            }

            @Override
            public void onStop() {
                // The stored code is cleared before the credentials are pushed, so the pushed
                // values reflect the cleared prefs.
                if (accountManager.userPrefs != null) {
                    accountManager.userPrefs.clearCode();
                }
                LoginManager.saveCredentials(LoginManager.this);
                AppConfigManager.instance.setPreGwEquity(false);
                AppConfigManager.instance.setPreAdEquity(false);
                loggedIn = false;
                LoginObserver loginObserver = LoginManager.this.loginListener;
                if (loginObserver != null) {
                    LiveChannelManager.switchToOfficialData(((ManagerListener) loginObserver).manager);
                }
                LocalBroadcastManager.getInstance(LoginManager.this.context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
                listener.onUnsubscribeSucceeded();
            }
        };
        task.start();
    }

    /**
     * Returns -1 when nothing is stored, and isAdEquityActive reads it.
     */
    public long getAdEquityTime() {
        UserPrefs userPrefs = AccountManager.getInstance().userPrefs;
        return userPrefs != null && userPrefs.prefs != null ? userPrefs.prefs.getLong("ad_equity_time", -1L) : -1L;
    }

    /**
     * The live screen's listener of login results and login-state changes.
     */
    public com.ralredor.login.LoginListener stateListener;
    /**
     * The last login state reported (6 or 8 expired, 9 invalid, 100 logged out), and whether it
     * changed since the screen last looked.
     */
    public int loginState;
    public boolean loginStateChanged;

    public void setLoginListener(com.ralredor.login.LoginListener listener) {
        this.stateListener = listener;
    }

    /**
     * The flag and state are written together. Only a later call changes them again.
     */
    public void updateLoginState(boolean changed, int state) {
        this.loginStateChanged = changed;
        this.loginState = state;
    }

    public boolean hasLoginStateChange() {
        return loginStateChanged;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Whole days of membership left, 0 when none.
     */
    public int getVipDays() {
        // Rounds up to whole days. For example, 36 hours left is 129,600,000 ms, and (129,600,000
        // + 86,399,999) / 86,400,000 gives 2. One ms left gives 1. A stored -1 or a past expiry
        // gives 0.
        long left = getEquityTime() - AppConfigManager.instance.getServerTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 24 * 60 * 60 * 1000L - 1) / (24 * 60 * 60 * 1000L));
    }

    /**
     * Drops what the closing live screen handed in.
     */
    public void release() {
        // Clears the live screen's listener and cached session, so calls after this see null for
        // both.
        stateListener = null;
        cacheSession = null;
    }

    /**
     * Told when the user has logged in or out.
     */
    public interface LoginObserver {
        void onLogin();

        void onLogout();
    }

    /**
     * Wraps a PayLoginDialogFragment carrying the pay tag and login type in a task named
     * "pay_login", then registers and runs it. trackPayLogin stops it by that id.
     */
    public static void showPayLoginDialog(FragmentActivity activity, String str, int i) {
        PayLoginDialogFragment dialog = new PayLoginDialogFragment();
        dialog.payTag = str;
        dialog.loginType = i;
        FragmentDialogTask task = new FragmentDialogTask("PayLoginDialog", activity, dialog, "pay_login", 1);
        UserDefinedUtils.registerTask(task);
        UserDefinedUtils.runTask(task);
    }
}
