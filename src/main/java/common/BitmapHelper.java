package common;

import android.graphics.Bitmap;

import app.core.QRUtils;

/**
 * QR images of pay and login addresses.
 */
public class BitmapHelper {
    public static Bitmap createQrBitmap(String text, int size, int backgroundColor) {
        return QRUtils.createQrBitmap(text, size, 0, backgroundColor);
    }
}
