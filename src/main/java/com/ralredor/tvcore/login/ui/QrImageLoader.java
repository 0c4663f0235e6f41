/*
 * Encodes a URL into a fixed-size QR bitmap with QRUtils, hands the bitmap to a LoginView through
 * showQr, and then recycles the previous bitmap. setListener supplies the size and the receiver;
 * until it is called, load draws at size 0 and notifies no one.
 */
package com.ralredor.tvcore.login.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.core.QRUtils;
import com.ralredor.tvcore.login.LoginView;

public class QrImageLoader {
    private Bitmap bitmap;
    private String url;
    private LoginView listener;
    private int size;
    private static Object cachedLock = null;
    private boolean loaded = false;

    public void setListener(LoginView listener, int size) {
        this.listener = listener;
        this.size = size;
    }

    /**
     * A failed encode leaves bitmap null, and the listener then receives null. The old bitmap is
     * recycled only after the listener has been handed the new one.
     */
    public void load(String url) {
        // fall back to a default QR target when none is configured
        if (TextUtils.isEmpty(url)) {
            url = "http://qr.example/r/default";
        }
        loaded = true;
        if (url.equals(this.url) && this.bitmap != null && listener != null) {
            listener.showQr(this.bitmap);
        }
        Bitmap bitmapStored = this.bitmap;
        this.url = url;
        try {
            this.bitmap = QRUtils.createQrBitmap(url, size, 0);
        } catch (Exception e) {
            this.bitmap = null;
        }
        if (listener != null) {
            listener.showQr(this.bitmap);
        }
        recycleBitmap(bitmapStored);
    }

    private void recycleBitmap(Bitmap bitmapInfo) {
        if (bitmapInfo != null) {
            try {
                bitmapInfo.recycle();
            } catch (Exception e) {
            }
        }
    }
}
