package common;

import android.graphics.Bitmap;

import app.core.QRUtils;

/**
 * QR pictures of login and pay addresses.
 */
public class QrCodeUtils {
    public static Bitmap createQrBitmap(String content, int size, int margin) {
        return QRUtils.createQrBitmap(content, size, margin);
    }

    public static Bitmap createBitmap(String content, int size, int margin) {
        return createQrBitmap(content, size, margin);
    }
}
