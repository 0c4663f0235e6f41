package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.Map;

/**
 * The QR login behind a login panel: asks LoginManager for a code of the panel's tab (10 WX, 20
 * mobile) under the session (the reason the panel was opened for), shows it and polls for the
 * login; every outcome goes back to the panel. Answers that arrive after the panel stopped
 * (polling false) or for another tab are dropped.
 */
public class LoginViewImpl {
    public LoginView panel;
    public int qrSize;
    public boolean polling = false;
    public String session = "";
    public ChannelGroupOuterClass.Channel channel;
    public int tab;
    public Bitmap qrBitmap;

    public LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(TaskRecord taskRecord) {
            Log.d("LoginViewImpl", "login success");
            polling = false;
            if (panel != null) {
                panel.onLoginSuccess();
            }
        }

        @Override
        public void onFailure() {
            Log.d("LoginViewImpl", "qr invalid");
            if (panel != null && polling) {
                panel.onLoginFail();
            }
        }

        @Override
        public void onTimeout() {
            Log.d("LoginViewImpl", "login time out");
            if (panel != null && polling) {
                panel.onLoginError();
            }
        }
    };

    public QrCallback qrCallback = new QrCallback() {
        @Override
        public void onQrReady(String type, String url, Map<String, String> extras) {
            if (!polling || panel == null || tab != panel.getCurrentTab() || TextUtils.isEmpty(url)) {
                return;
            }
            Bitmap old = qrBitmap;
            try {
                qrBitmap = QRUtils.createQrBitmap(url, qrSize, 0);
            } catch (Exception e) {
                qrBitmap = null;
            }
            if (qrBitmap == null) {
                panel.onWxAdFail();
                return;
            }
            panel.setQrBitmap(qrBitmap);
            if (old != null && old != qrBitmap) {
                try {
                    old.recycle();
                } catch (Exception ignore) {
                }
            }
            LoginManager.instance.login(loginCallback, session, tab);
        }

        @Override
        public void onQrFailed() {
            Log.d("LoginViewImpl", "qr fail");
            if (polling && panel != null) {
                panel.onWxAdFail();
            }
        }
    };

    public void startLogin(String reason, ChannelGroupOuterClass.Channel channel) {
        this.session = reason == null ? "" : reason;
        this.channel = channel;
        refreshQr();
    }

    /**
     * Stops the poll of the code shown now; a later answer is dropped.
     */
    public void cancel() {
        polling = false;
        LoginManager.instance.clearSessionFor(session);
    }

    /**
     * Asks for a new code of the tab the panel shows now.
     */
    public void refreshQr() {
        if (panel == null) {
            return;
        }
        polling = true;
        tab = panel.getCurrentTab();
        LoginManager.instance.requestQrCode(qrCallback, session, tab);
    }
}
