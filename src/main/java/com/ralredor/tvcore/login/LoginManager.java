/*
 * Keeps one app-wide login facade over the library's own login manager, so screens never call that
 * library directly. init must run first, since login, broadcasts and the saved flag use the
 * context and preferences it stores. login refreshes user info only when the library already
 * reports a session, and it always fetches the login config document. The QR flow runs
 * requestVerifyCode for a ticket, then loginByQr to poll it, then refreshSession or logout to stop
 * polling. Each successful sign-in copies the user id and authorization into PluginInvoker2 params
 * before callers and the LoginStateListener are told.
 */
package com.ralredor.tvcore.login;

import app.core.PluginInvoker2;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.core.HttpUtils;
import app.core.LiveChannelManager;
import app.core.Logger2;
import app.core.NetLogUtils;
import app.core.ResultCallback2;
import com.ralredor.login.PollingCallback;
import com.ralredor.login.TicketCallback;
import com.ralredor.login.UserInfoCallback;
import com.ralredor.login.VerifyCallback;
import com.ralredor.login.model.LoginResult;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.util.PrefsHelper;
import app.core.AppConfigManager;

public class LoginManager {
	private Context context;

	private LoginStateListener listener;

	/**
	 * Built eagerly when the class loads, so getInstance never returns null, but its fields stay
	 * empty until init runs.
	 */
	private static LoginManager instance = new LoginManager();

	private PrefsHelper userInfo;
	/**
	 * Set by the loginInternal callbacks: true on success and on failure, false on error.
	 * verifyAccount success clears it. It is read only through isLoggingIn, unlike isLoggedIn,
	 * which asks the library.
	 */
	private boolean loggedIn = false;
	private boolean skipLoginCheck = false;
	/**
	 * Null until the first successful config response, and replaced by each later one. A failed
	 * request keeps the previous value.
	 */
	private LoginConfigResponse loginConfig;
	/**
	 * Key of the last QR poll started by loginByQr; refreshSession stops polling only for a
	 * matching key.
	 */
	private String sessionKey = "";

	public LoginConfigResponse getLoginConfig() {
		return loginConfig;
	}

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * Must precede every other call here; the library gets the same context and client string.
	 */
	public void init(Context context, String client) {
		this.context = context;
		userInfo = new PrefsHelper(context, "USER_INFO");
		com.ralredor.login.LoginManager.getInstance().init(context, client);
	}



	public void login(final UserInfoCallback callback) {
		// Hands the library freshly built headers before the user-info fetch that may follow.
		com.ralredor.login.LoginManager.getInstance().setHeaders(HttpUtils.buildHeaders(context));
		// Without an existing session, no user-info request is made and only the config fetch
		// below runs.
		if (isLoggedIn()) {
			loginInternal(new UserInfoCallback() {
				@Override
				public void onSuccess(LoginResult result) {
					if (callback != null) {
						callback.onSuccess(result);
					}
					// All three outcomes reload channels and broadcast the same event state, so
					// listeners refresh whatever the result.
					LiveChannelManager.instance.reloadChannels();
					LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("com.ralredor.base.action.EVENT_STATE")));
				}

				@Override
				public void onFailure() {
					if (callback != null) {
						callback.onFailure();
					}
					LiveChannelManager.instance.reloadChannels();
					LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("com.ralredor.base.action.EVENT_STATE")));
				}

				@Override
				public void onError(int error) {
					// Only the error path republishes the credentials to the plugin before
					// notifying.
					putAuthHeaders();
					if (callback != null) {
						callback.onError(error);
					}
					LiveChannelManager.instance.reloadChannels();
					LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("com.ralredor.base.action.EVENT_STATE")));
				}
			});
		}

		// Runs whether or not a session exists, alongside the user-info fetch; the body asks for
		// the document named loginConfig.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"document\":\"loginConfig\"}");

		NetLogUtils.enqueueRequest(ApiClient.getInstance().queryDocument(body), LoginConfigResponse.class, new ResultCallback2() {
				@Override
			public void onSuccess(Object response) {
				// A null or wrong-typed response is ignored, keeping the previous config.
				if (response == null || !(response instanceof LoginConfigResponse)) {
					return;
				} else {
					LoginManager.this.loginConfig = (LoginConfigResponse) response;
				}

			}

			@Override
			public void onError(Exception e) {
				Logger2.error("LoginManager", "", e);
			}
		});
	}

	public void loginByQr(PollingCallback callback, String key) {
		sessionKey = key;
		final PollingCallback finalCallback = callback;
		// Wraps the caller's callback so credential publishing, the listener and the refresh
		// broadcast happen on success; failure and cancel are only forwarded.
		com.ralredor.login.LoginManager.getInstance().pollQrLogin(ApiClient.getInstance().getQrLoginApi(), new PollingCallback() {
			@Override
			public void onSuccess() {
				// Runs before the caller's callback, so its handler already sees the new
				// plugin params.
				putAuthHeaders();
				if (finalCallback != null) finalCallback.onSuccess();
				// The listener hears of success only after the caller's own callback has run.
				if (listener != null) listener.onLoginSuccess();
				// the menu shows the signed-in items (MenuFragment's receiver), as after app.core's sign-ins
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
			}

			@Override
			public void onFailure() {
				if (finalCallback != null) finalCallback.onFailure();
			}

			@Override
			public void onCancel() {
				if (finalCallback != null) finalCallback.onCancel();
			}
		}, 3);
	}

	/**
	 * Stops polling when key equals the stored sessionKey, or when both are null. Example:
	 * sessionKey "a" with key "b" does nothing, while key "a" stops it. sessionKey starts as "",
	 * so the null case needs loginByQr to have been given null.
	 */
	public void refreshSession(String key) {
		if (sessionKey == null) {
			if (key == null) {
				com.ralredor.login.LoginManager.getInstance().stopPolling();
			}
		}
		if (sessionKey != null && sessionKey.equals(key)) {
			com.ralredor.login.LoginManager.getInstance().stopPolling();
		}
	}

	/**
	 * Only stops QR polling; nothing here clears stored credentials.
	 */
	public void logout() {
		com.ralredor.login.LoginManager.getInstance().stopPolling();
	}

	public void requestVerifyCode(TicketCallback qrCallback, String sessionKey) {
		com.ralredor.login.LoginManager.getInstance().requestQrCode(ApiClient.getInstance().getQrTicketApi(), sessionKey, qrCallback);
	}

	public void verifyAccount(VerifyCallback callback) {
		final VerifyCallback finalCallback = callback;
		// Both outcomes republish credentials, so the plugin params follow whatever the library
		// now holds after verification.
		com.ralredor.login.LoginManager.getInstance().verifyLogin(ApiClient.getInstance().getVerifyApi(), new VerifyCallback() {
			@Override
			public void onSuccess() {
				putAuthHeaders();
				if (finalCallback != null) finalCallback.onSuccess();
				if (listener != null) listener.onLoginSuccess();
				loggedIn = false;
			}

			@Override
			public void onFailure() {
				putAuthHeaders();
				if (finalCallback != null) finalCallback.onFailure();
			}
		});
	}

	/**
	 * Copies the current user id and authorization into the plugin's params. Call it after any
	 * change to the credentials.
	 */
	private void putAuthHeaders() {
		PluginInvoker2.addParams("userid", getInstance().getUserId());
		PluginInvoker2.addParams("authorization", getInstance().getAuthorization());
	}

	/**
	 * Stores the current isEquityTimeOut result so isPreEquityTime can compare against it later;
	 * needs init to have created userInfo.
	 */
	public void saveEquityTime() {
		userInfo.putBoolean("pre_is_equity_time", isEquityTimeOut());
	}

	public void loginInternal(final UserInfoCallback callback) {
		// Fetches user info through the library and records the outcome in loggedIn before
		// forwarding it, so callers read an updated flag.
		com.ralredor.login.LoginManager.getInstance().fetchUserInfo(ApiClient.getInstance().getUserInfoApi(), new UserInfoCallback() {
			@Override
			public void onSuccess(LoginResult result) {
				loggedIn = true;
				if (callback != null)
					callback.onSuccess(result);
			}

			@Override
			public void onFailure() {
				// Failure still marks the flag true; only onError clears it.
				loggedIn = true;
				if (callback != null)
					callback.onFailure();
			}

			@Override
			public void onError(int error) {
				loggedIn = false;
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
	}

	public String getUserId() {
		return com.ralredor.login.LoginManager.getInstance().getUserId();
	}

	public String getAuthorization() {
		return com.ralredor.login.LoginManager.getInstance().getAuthorization();
	}

	public String getNickname() {
		return com.ralredor.login.LoginManager.getInstance().getNickname();
	}

	public String getAvatarUrl() {
		return com.ralredor.login.LoginManager.getInstance().getHeadImgUrl();
	}

	public long getExpireTime() {
		return com.ralredor.login.LoginManager.getInstance().getEquityTime();
	}

	/**
	 * True while the library's equity time is later than the server clock; e.g. 2000 against
	 * server time 1000 gives true.
	 */
	public boolean isEquityTimeOut() {
		return getExpireTime() > AppConfigManager.instance.getServerTimeMillis();
	}

	public boolean isVipUser() {
		return com.ralredor.login.LoginManager.getInstance().isInvited();
	}

	public boolean isPreEquityTime() {
		// Before init there are no preferences, so this reports false.
		return userInfo != null ? userInfo.getBoolean("pre_is_equity_time", false) : false;
	}

	public boolean isLoggingIn() {
		return loggedIn;
	}

	public int getUserType() {
		return com.ralredor.login.LoginManager.getInstance().getActiveProduct();
	}

	public int getVipLevel() {
		return com.ralredor.login.LoginManager.getInstance().getLoginDays();
	}

	public int getPointsBalance() {
		return com.ralredor.login.LoginManager.getInstance().getContinuousLoginDays();
	}

	public void setSkipLoginCheck(boolean skipLoginCheck) {
		this.skipLoginCheck = skipLoginCheck;
	}

	public boolean isSkipLoginCheck() {
		return skipLoginCheck;
	}

	public boolean isLoggedIn() {
		return com.ralredor.login.LoginManager.getInstance().isLoggedIn();
	}

	/**
	 * The skip flag overrides the session check entirely.
	 */
	public boolean shouldShowLogin() {
		if (skipLoginCheck)
			return false;

		return !isLoggedIn();
	}

	public long getRemainTime() {
		return com.ralredor.login.LoginManager.getInstance().getFirstLoginTime();
	}

	/**
	 * Read by LoginPresenterImpl to show the success dialog; while null, no dialog appears.
	 */
	private FragmentManager fragmentManager = null;
	public void setFragmentManager(FragmentManager fm) {
		fragmentManager = fm;
	}

	public FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public LoginStateListener getListener() {
		return listener;
	}

	public void setListener(LoginStateListener listener) {
		this.listener = listener;
	}

	/**
	 * onLoginSuccess fires from loginByQr and verifyAccount, and LoginSuccessDialogFragment calls
	 * onLogout when its bar finishes.
	 */
	public interface LoginStateListener {
		void onLoginSuccess();

		void onLoginFail();

		void onLogout();
	}

}
