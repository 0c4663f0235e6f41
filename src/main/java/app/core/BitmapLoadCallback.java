package app.core;

import android.graphics.Bitmap;

/**
 * The view of a QR login (LoginPresenter.view): the code to show, the count of the request in
 * flight, and the states of a login.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap results);

    int getCount();

    /** Logged in (the view is not a LoginQrPanel). */
    void onRecycle();

    /** The login is over; the view goes. */
    void onRelease();

    /** The login poll failed (the code is no longer valid). */
    void onReset();

    /** The login poll timed out. */
    void onHide();

    /** No code could be made. */
    void onShow();

    default void onPause() {
    }
}
