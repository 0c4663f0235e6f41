/*
 * Drives a QR-code login. `loadQrCode` shows a cached, regenerated or default QR right away, then
 * posts message 1 one second later. Message 1 snapshots `view.getCount()` into `state` and asks
 * `LoginManager` for a QR code. `qrCallback` caches the returned URL per source and, if the
 * request is still current, renders the bitmap and starts the login with `loginCallback`. On
 * success, message 2 is posted two seconds later to show a result dialog or apply pending data.
 * `qrBitmap`, `defaultQrBitmap` and `qrUrl` are shared by all of these paths, and replaced bitmaps
 * are recycled.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralredor.tvcore.R;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {
    public Bitmap defaultQrBitmap;
    public Bitmap qrBitmap;
    public BitmapLoadCallback view;
    /**
     * Maps a login source to the last QR URL received for it. Created lazily on the first callback
     * and used by `loadQrCode` to show a QR before the network replies.
     */
    public Map<String, String> qrCache = null;
    public String loginSource = "";
    /**
     * Holds the view count captured when message 1 fired. A callback whose `state` no longer
     * equals the current `getCount()` is treated as outdated.
     */
    public int state = 10;
    public int qrSize;
    /**
     * Set by `loadQrCode` and never cleared in this class. Callbacks only act while it is true.
     */
    public boolean active = false;
    public String qrUrl;
    /**
     * Static, so the value passed to `loadQrCode` is shared by every presenter instance.
     */
    public static Object loginExtra = null;
    public LoginCallback loginCallback = new LoginCallback() {
        @Override
        public final void onSuccess(TaskRecord taskRecord) {
            Log.d("LoginPresenter", "login success");
            BitmapLoadCallback bitmapLoadCallback = LoginPresenter.this.view;
            if (bitmapLoadCallback != null) {
                if (bitmapLoadCallback instanceof LoginQrPanel) {
                    LoginQrPanel qrLoginView = (LoginQrPanel) bitmapLoadCallback;
                    if ("payLogin".equals(qrLoginView.payTag)) {
                        UserDefinedUtils.stopTaskById("pay_login");
                    }
                    qrLoginView.hideQr();
                    qrLoginView.stateIcon.setImageResource(R.drawable.ic_success);
                    qrLoginView.stateTip.setText(R.string.login_success);
                    qrLoginView.stateLayout.setVisibility(View.VISIBLE);
                } else {
                    bitmapLoadCallback.onRecycle();
                }
            }
            // The success message is delayed by 2000 ms so the success state stays visible before
            // message 2 opens dialogs.
            Message obtainMessage = LoginPresenter.this.handler.obtainMessage();
            obtainMessage.what = 2;
            obtainMessage.obj = taskRecord;
            LoginPresenter.this.handler.sendMessageDelayed(obtainMessage, 2000L);
        }

        @Override
        public final void onTimeout() {
            Log.d("LoginPresenter", "login time out");
            BitmapLoadCallback bitmapLoadCallback = LoginPresenter.this.view;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onHide();
            }
        }

        @Override
        public final void onFailure() {
            Log.d("LoginPresenter", "qr invalid");
            BitmapLoadCallback bitmapLoadCallback = LoginPresenter.this.view;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onReset();
            }
        }
    };
    public QrCallback qrCallback = new QrCallback() {
        @Override
        public final void onQrReady(String source, String url, Map<String, String> map) {
            LoginPresenter presenter = LoginPresenter.this;
            if (presenter.qrCache == null) {
                presenter.qrCache = new HashMap<>();
            }
            if (!TextUtils.isEmpty(url)) {
                presenter.qrCache.put(source, url);
            }
            // Ignore results that belong to an outdated request
            if (presenter.active && presenter.state == presenter.view.getCount()) {
                // The same URL as the current bitmap: it is redisplayed and login polling starts
                // without regenerating.
                if (presenter.qrBitmap != null && !TextUtils.isEmpty(presenter.qrUrl) && presenter.qrUrl.equals(url)) {
                    BitmapLoadCallback bitmapLoadCallback = presenter.view;
                    if (bitmapLoadCallback != null) {
                        bitmapLoadCallback.onBitmapLoaded(presenter.qrBitmap);
                    }
                    LoginManager.instance.login(presenter.loginCallback, presenter.loginSource, presenter.state);
                    return;
                }
                // If generation throws, `qrBitmap` and `qrUrl` keep their old values. The old
                // bitmap is then shown again, and the identity check below keeps it from being
                // recycled.
                if (!TextUtils.isEmpty(url)) {
                    Bitmap oldBitmap = presenter.qrBitmap;
                    try {
                        presenter.qrBitmap = QRUtils.createQrBitmap(url, presenter.qrSize, 0);
                        presenter.qrUrl = url;
                    } catch (Exception e) {
                    }
                    Bitmap newBitmap = presenter.qrBitmap;
                    if (newBitmap != null) {
                        BitmapLoadCallback bitmapLoadCallback = presenter.view;
                        if (bitmapLoadCallback != null) {
                            bitmapLoadCallback.onBitmapLoaded(newBitmap);
                        }
                        LoginManager.instance.login(presenter.loginCallback, presenter.loginSource, presenter.state);
                        // Once a real QR is on screen, the default placeholder bitmap is no longer
                        // needed.
                        presenter.recycleDefaultQr();
                        if (oldBitmap != null && oldBitmap != newBitmap) {
                            try {
                                oldBitmap.recycle();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // With no bitmap at all, the view is told to show its fallback state
                        // instead of starting login.
                        BitmapLoadCallback bitmapLoadCallback = presenter.view;
                        if (bitmapLoadCallback != null) {
                            bitmapLoadCallback.onShow();
                        }
                    }
                }
            }
        }

        @Override
        public final void onQrFailed() {
            Log.d("LoginPresenter", "mGetQrListener fail");
            if (LoginPresenter.this.active) {
                if (LoginPresenter.this.state != LoginPresenter.this.view.getCount()) {
                    return;
                }
                if (LoginPresenter.this.qrBitmap == null) {
                    BitmapLoadCallback bitmapLoadCallback = LoginPresenter.this.view;
                    if (bitmapLoadCallback != null) {
                        bitmapLoadCallback.onShow();
                        return;
                    }
                    return;
                }
                LoginManager.instance.login(LoginPresenter.this.loginCallback, LoginPresenter.this.loginSource, LoginPresenter.this.state);
            }
        }
    };
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructed the presenter. Message 1 requests a QR, and message 2 finishes a successful
     * login.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i == 1) {
                LoginPresenter loginPresenter = LoginPresenter.this;
                // The count captured here is what `qrCallback` compares against to drop replies
                // from earlier requests.
                loginPresenter.state = loginPresenter.view.getCount();
                LoginManager.instance.requestQrCode(LoginPresenter.this.qrCallback, LoginPresenter.this.loginSource, LoginPresenter.this.state);
            } else if (i != 2) {
                super.handleMessage(message);
            } else {
                TaskRecord taskRecord = (TaskRecord) message.obj;
                // Coupon logins skip all dialogs and only apply the pending data.
                if ("couponsLogin".equals(LoginPresenter.this.loginSource)) {
                    ((ManagerListener) LoginManager.instance.loginListener).manager.applyPendingData();
                    return;
                }
                LoginPresenter.this.view.onRelease();
                // A finished task shows the VIP tip dialog with `retries` and then applies pending
                // data. Otherwise a success dialog is shown whose dismiss listener holds this
                // presenter. A null `cacheSession` means no dialog is shown.
                if (taskRecord.finished) {
                    FragmentManager fragmentManager = LoginManager.instance.cacheSession;
                    if (fragmentManager != null) {
                        LoginVipTipDialogFragment vipTipDialog = new LoginVipTipDialogFragment();
                        vipTipDialog.tipData = taskRecord.retries;
                        vipTipDialog.show(fragmentManager, "LoginVipTipDialogFragment");
                    }
                    ((ManagerListener) LoginManager.instance.loginListener).manager.applyPendingData();
                } else {
                    FragmentManager fragmentManager = LoginManager.instance.cacheSession;
                    if (fragmentManager != null) {
                        LoginSuccessDialogFragment loginSuccessDialogFragment = new LoginSuccessDialogFragment();
                        loginSuccessDialogFragment.dismissListener = new LoginDismissListener(LoginPresenter.this);
                        loginSuccessDialogFragment.show(fragmentManager, "LoginSuccessDialogFragment");
                    }
                }
            }
        }
    };

    public void loadQrCode(String source, Object obj) {
        loginExtra = obj;
        // Calling again with the same non-empty source while active does nothing beyond updating
        // `loginExtra`.
        if (this.active && !TextUtils.isEmpty(source) && source.equals(this.loginSource)) {
            return;
        }
        this.loginSource = source;
        this.active = true;
        String qrText = "";
        Map<String, String> map = this.qrCache;
        if (map != null) {
            String cachedQrText = map.get(source);
            if (!TextUtils.isEmpty(cachedQrText)) {
                qrText = cachedQrText;
            }
        }
        Bitmap bitmap = this.qrBitmap;
        // The cached URL already matches the current bitmap, so it is shown without regeneration.
        if (bitmap != null && !TextUtils.isEmpty(qrText) && qrText.equals(this.qrUrl)) {
            BitmapLoadCallback bitmapLoadCallback = this.view;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onBitmapLoaded(this.qrBitmap);
            }
            recycleDefaultQr();
        } else if (!TextUtils.isEmpty(qrText)) {
            Bitmap oldQrBitmap = this.qrBitmap;
            try {
                this.qrBitmap = QRUtils.createQrBitmap(qrText, this.qrSize, 0);
                this.qrUrl = qrText;
            } catch (Exception e) {
            }
            BitmapLoadCallback bitmapLoadCallback = this.view;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onBitmapLoaded(this.qrBitmap);
            }
            recycleDefaultQr();
            // The old bitmap is recycled only if generation actually replaced it.
            if (oldQrBitmap != null && oldQrBitmap != this.qrBitmap) {
                try {
                    oldQrBitmap.recycle();
                } catch (Exception ignored) {
                }
            }
        } else {
            // With nothing cached, `qrUrl` is cleared so no later URL matches a stale bitmap. The
            // default QR is generated once and reused until a real QR recycles it.
            this.qrUrl = "";
            if (this.defaultQrBitmap == null) {
                try {
                    this.defaultQrBitmap = QRUtils.createQrBitmap("http://qr.example/r/default-account", this.qrSize, 0);
                } catch (Exception ignored) {
                }
            }
            BitmapLoadCallback bitmapLoadCallback = this.view;
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onBitmapLoaded(this.defaultQrBitmap);
            }
            Bitmap oldQrBitmap = this.qrBitmap;
            if (oldQrBitmap != null) {
                try {
                    oldQrBitmap.recycle();
                } catch (Exception ignored) {
                }
            }
            this.qrBitmap = null;
        }
        // Removing pending messages first means repeated calls within one second produce a single
        // QR request, one second after the last call.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Called whenever a real QR replaces the placeholder. The field is nulled so `loadQrCode`
     * regenerates the default next time it is needed.
     */
    public final void recycleDefaultQr() {
        Bitmap bitmap = this.defaultQrBitmap;
        if (bitmap != null) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
            }
        }
        this.defaultQrBitmap = null;
    }
}
