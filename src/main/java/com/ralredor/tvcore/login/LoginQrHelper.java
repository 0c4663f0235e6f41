package com.ralredor.tvcore.login;

import android.graphics.Bitmap;

/**
 * Runs a QR login for a screen through LoginPresenterImpl and tells its LoginCallback each step.
 */
public class LoginQrHelper {
    private final LoginPresenterImpl presenter = new LoginPresenterImpl();
    private LoginCallback callback;

    /**
     * The codes are drawn qrSize pixels wide; with loadQr the presenter may show a cached code at
     * once.
     */
    public void init(LoginCallback callback, int qrSize, boolean loadQr) {
        this.callback = callback;
        presenter.attachView(new LoginView() {
            @Override
            public void showQr(Bitmap bitmap) {
                LoginQrHelper.this.callback.onQrLoaded(bitmap);
            }

            @Override
            public void onQrExpired() {
                LoginQrHelper.this.callback.onQrExpired();
            }

            @Override
            public void onLoginTimeout() {
                LoginQrHelper.this.callback.onQrExpired();
            }

            @Override
            public void onQrInvalid() {
                LoginQrHelper.this.callback.onQrExpired();
            }

            @Override
            public void onLoginSuccess() {
                LoginQrHelper.this.callback.onLoginSuccess();
                LoginQrHelper.this.callback.onLoginStateChanged();
            }

            @Override
            public void onQrLoading() {
                LoginQrHelper.this.callback.onQrScanned();
            }
        }, qrSize, loadQr);
    }

    /** Asks for a code for the given source and starts polling for its login. */
    public void start(String key, Object extra) {
        callback.onQrLoading();
        presenter.loadQr(key, extra);
    }

    public void stop() {
        presenter.stopPolling();
    }

    public void pause() {
        presenter.stopPolling();
    }
}
