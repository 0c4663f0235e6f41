package app.core;

import android.graphics.Bitmap;

/**
 * A view of the album menu that shows a login QR: it gets the QR bitmap, and is told when the menu
 * is left or reset.
 */
public interface QrLoginView {
    void onExit();

    void onReset();

    void showQrCode(Bitmap bitmap);
}
