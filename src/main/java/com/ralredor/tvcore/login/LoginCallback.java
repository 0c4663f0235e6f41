package com.ralredor.tvcore.login;

import android.graphics.Bitmap;

/**
 * The steps of a QR login as LoginQrHelper reports them to the screen that shows the code.
 */
public interface LoginCallback {
    /** The login went through: the signed-in user changed. */
    void onLoginStateChanged();

    void onQrLoaded(Bitmap bitmap);

    /** A new code is being fetched. */
    void onQrLoading();

    /** The code was scanned and confirmed; the login is being completed. */
    void onQrScanned();

    void onLoginSuccess();

    /** The code expired, could not be had, or nobody confirmed it in time. */
    void onQrExpired();
}
