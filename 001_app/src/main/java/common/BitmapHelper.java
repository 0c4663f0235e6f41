package common;

import android.graphics.Bitmap;

import app.core.QRUtils;

/**
 * QR images of pay and login addresses.
 */
public class BitmapHelper {
    public static Bitmap createQrBitmap(String text, int size, int backgroundColor) {
        Bitmap qr = QRUtils.createQrBitmap(text, size, 0);
        if (qr == null || backgroundColor == 0xFFFFFFFF) {
            return qr;
        }
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == 0xFFFFFFFF) {
                pixels[i] = backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
