package app.core;

import android.graphics.Bitmap;
import android.view.KeyEvent;

/**
 * The login panel as its QR presenter (LoginViewImpl) drives it: the tab shown (10 WX, 20
 * mobile), the code, and the outcome of a login.
 */
public interface LoginView {
    int getCurrentTab();

    void setQrBitmap(Bitmap bitmap);

    void onLoginSuccess();

    /** The poll ended without a login (the code is no longer valid). */
    void onLoginFail();

    /** The poll timed out. */
    void onLoginError();

    /** No QR code could be had. */
    void onWxAdFail();

    void onMenuShown();

    /**
     * Keys the panel does not use itself, handed to its owner.
     */
    interface OnKeyHandler extends PanelKeyHandler {
        boolean onKey(KeyEvent event, int keyCode);

        @Override
        default boolean handleKey(KeyEvent event, int keyCode) {
            return onKey(event, keyCode);
        }
    }
}
