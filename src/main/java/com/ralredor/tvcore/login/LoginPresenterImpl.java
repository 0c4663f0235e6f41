/*
 * Drives the QR login screen. attachView stores the view and code size. loadQr shows a cached,
 * newly generated or fallback code, then schedules a ticket request through LoginManager one
 * second later. qrCallback caches each key's URL, draws the code and starts polling with
 * loginByQr. loginCallback reports results to the view, and a success posts a delayed message that
 * shows LoginSuccessDialogFragment. currentKey, qrBitmap and currentQrUrl are shared by these
 * paths, and each replaced bitmap is recycled once its successor is on screen.
 */
package com.ralredor.tvcore.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.login.PollingCallback;
import com.ralredor.login.TicketCallback;
import app.core.QRUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenterImpl implements LoginPresenter {
	/**
	 * Static, so each loadQr overwrites it for every instance.
	 */
	private static Object extraData = null;

	private LoginView view;
	/**
	 * True from loadQr until stopPolling; qrCallback ignores tickets while it is false, so a late
	 * ticket after stopping draws nothing.
	 */
	private boolean qrRequested = false;
	private Bitmap qrBitmap;
	/**
	 * Fallback shown when no URL is known for the key; it is recycled once a real code is
	 * displayed.
	 */
	private Bitmap defaultQrBitmap;
	private String currentQrUrl;
	/**
	 * Created on the first ticket; it holds the last non-empty URL per key and lets loadQr reuse a
	 * code without a new request.
	 */
	private Map<String, String> qrUrlMap;
	private int qrSize;

	private String currentKey = "";
	private boolean autoRefresh = true;

	public static Object getExtraData() {
		return extraData;
	}

	@Override
	public void attachView(LoginView view, int qrSize, boolean shouldLoadQr) {
		this.view = view;
		this.qrSize = qrSize;
		this.autoRefresh = shouldLoadQr;
	}


	public void showSuccessDialog(FragmentManager fm) {
		if (fm != null) {
			LoginSuccessDialogFragment fragment = new LoginSuccessDialogFragment();
			fragment.showDialog(fm, "LoginSuccessDialogFragment");
		}
	}

	@Override
	public void loadQr(String key, Object extra) {
		extraData = extra;

		// A repeated call with the same non-empty key returns before rescheduling the ticket
		// request, so an active request is not duplicated.
		if (qrRequested && !TextUtils.isEmpty(key) && key.equals(currentKey)) {
			// 相同的key，避免重复请求
			return;
		}
		currentKey = key;
		qrRequested = true;

		String qrUrl = "";
		if (qrUrlMap != null) {
			qrUrl = qrUrlMap.get(key);
		}
		// Same URL as the bitmap already built, so it is shown again without regenerating.
		if (qrBitmap != null && !TextUtils.isEmpty(qrUrl) && qrUrl.equals(currentQrUrl)) {
			if (view != null) view.showQr(qrBitmap);
			// Despite the name, this discards the fallback bitmap, because a real code is now on
			// screen.
			showDefaultQr();
			// 相同的URl直接使用之前的条码
		} else if (!TextUtils.isEmpty(qrUrl)) {
			// 不相同的URL，先尝试生成条码
			Bitmap oldBitmap = qrBitmap;
			currentQrUrl = qrUrl;
			try {
				qrBitmap = QRUtils.createQrBitmap(qrUrl, qrSize, 0);
			} catch (Exception e) {
				// On generation failure the view receives null.
				qrBitmap = null;
			}
			if (view != null) view.showQr(qrBitmap);
			showDefaultQr();
			// Recycled only after the view switched to the new bitmap, so it is never drawn after
			// recycling.
			recycleBitmap(oldBitmap);
		} else {
			//请求二维码失败
			Bitmap oldBitmap = qrBitmap;
			currentQrUrl = "";
			// The fallback is generated once and kept until a real code replaces it.
			if (defaultQrBitmap == null) {
				String wxUrl = "http://weixin.qq.com/r/ExampleAccountCode";
				try {
					defaultQrBitmap = QRUtils.createQrBitmap(wxUrl, qrSize, 0);
				} catch (Exception e) {

				}
			}
			if (view != null) view.showQr(defaultQrBitmap);
			recycleBitmap(oldBitmap);
			qrBitmap = null;
		}

		// Clearing first means quick repeated calls lead to one ticket request, one second after
		// the last call.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private void showDefaultQr() {
		if (defaultQrBitmap != null) {
			recycleBitmap(defaultQrBitmap);
			defaultQrBitmap = null;
		}
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				bitmap.recycle();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void stopPolling() {
		// Clears the flag first, then asks LoginManager to stop polling if currentKey is its
		// session key.
		qrRequested = false;
		LoginManager.getInstance().refreshSession(currentKey);
	}

	@Override
	public void startPolling() {
		LoginManager.getInstance().requestVerifyCode(qrCallback, currentKey);
	}

	/**
	 * Message 1 requests a ticket for currentKey; message 2 finishes a successful login on the
	 * view and shows the success dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LoginManager.getInstance().requestVerifyCode(qrCallback, currentKey);
			}
			if (msg.what == 2) {
				view.onLoginSuccess();
				//login success post success dialog
				showSuccessDialog(LoginManager.getInstance().getFragmentManager());
			}
			super.handleMessage(msg);
		}
	};

	private PollingCallback loginCallback = new PollingCallback() {
		@Override
		public void onSuccess() {
			Log.d("LoginPresenter", "login success");
			if (view != null) view.onQrLoading();
			// Success UI waits 2 s while the view shows its loading state.
			handler.sendEmptyMessageDelayed(2, 2000);
		}

		@Override
		public void onFailure() {
			Log.d("LoginPresenter", "qr invalid");
			if (view != null) view.onQrExpired();
		}

		@Override
		public void onCancel() {
			Log.d("LoginPresenter", "login time out");
			if (view != null) view.onLoginTimeout();
		}
	};

	private TicketCallback qrCallback = new TicketCallback() {
		@Override
		public void onSuccess(String key, String qrUrl) {
			if (qrUrlMap == null) qrUrlMap = new HashMap<String, String>();
			if (!TextUtils.isEmpty(qrUrl)) qrUrlMap.put(key, qrUrl);

			// Tickets are only drawn while a request is active; the URL is cached either way.
			if (qrRequested) {
				if (qrBitmap != null && !TextUtils.isEmpty(currentQrUrl) && currentQrUrl.equals(qrUrl)) {
					if (view != null) view.showQr(qrBitmap);
					LoginManager.getInstance().loginByQr(loginCallback, currentKey);
					// 相同的URl直接使用之前的条码
				} else if (!TextUtils.isEmpty(qrUrl)) {
					// 不相同的URL，先尝试生成条码
					Bitmap oldBitmap = qrBitmap;
					try {
						qrBitmap = QRUtils.createQrBitmap(qrUrl, qrSize, 0);
						// currentQrUrl changes only after generation succeeds, so a failure keeps
						// the old URL.
						currentQrUrl = qrUrl;
					} catch (Exception e) {

					}
					// Polling starts only when a bitmap is available; otherwise the view is told
					// the code is invalid.
					if (qrBitmap != null) {
						if (view != null) view.showQr(qrBitmap);
						LoginManager.getInstance().loginByQr(loginCallback, currentKey);
						showDefaultQr();
						recycleBitmap(oldBitmap);
					} else {
						if (view != null) view.onQrInvalid();
					}
				}
			}
		}

		@Override
		public void onFailure() {
			Log.d("LoginPresenter", "mGetQrListener fail");
			// If a code is already on screen, polling continues with it despite the failed ticket;
			// otherwise the view shows it as invalid.
			if (qrBitmap == null) {
				if (view != null) view.onQrInvalid();
			} else {
				LoginManager.getInstance().loginByQr(loginCallback, currentKey);
			}
		}
	};

}
