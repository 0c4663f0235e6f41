package app.core;

import android.graphics.Bitmap;

/**
 * Puts the corner ad's QR code on its view once the view is laid out.
 */
public class ShowQrRunnable implements Runnable {
    public final QrCornerView view;
    public final Bitmap bitmap;

    public ShowQrRunnable(QrCornerView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.qrImage.setImageBitmap(bitmap);
    }
}
