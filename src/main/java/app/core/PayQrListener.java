/*
 * Handles a ready payment QR URL: it renders the URL as a bitmap of the view's qrSize, shows it in
 * the pay manager's image view, then posts message 1 to the view's handler after 1.5 seconds.
 */
package app.core;

import android.graphics.Bitmap;

public class PayQrListener implements QrStateCallback {
    public final PayQrView payQrView;

    public PayQrListener(PayQrView payQrView) {
        this.payQrView = payQrView;
    }

    public void onQrReady(String url, String tips) {
        PayManager2 payManager = PayManager2.getInstance(this.payQrView.context);
        Bitmap bitmap = StringUtils.createQrBitmap(url, this.payQrView.qrSize, 0);
        payManager.qrImageView.setImageBitmap(bitmap);
        this.payQrView.handler.sendEmptyMessageDelayed(1, 1500L);
    }
}
