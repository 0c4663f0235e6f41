/*
 * Builds a contact URL from the exit QR base, the market channel, the user id and a 1 or 0 flag
 * for the support QR view. It renders that URL as a QR bitmap sized to the WeChat view and sets
 * the bitmap on that view.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class QrCodeLoader implements Runnable {

    public final ContactUsFragment host;

    public QrCodeLoader(ContactUsFragment host) {
        this.host = host;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void run() {
        String exitQr = ExitManager.getInstance().getExitQr();
        String channel = AppConfig.getMarketChannel();
        String customerUrl = "market=" + channel + "&duo=" + LoginManager.instance.getUserId() + "&c=" + (StringUtils2.isEnabled(host.supportQrView) ? 1 : 0);
        // A base that already holds "?" gets the parameters after "&", as in
        // "base?a=1&market=..."; otherwise "?" starts the query.
        if (!TextUtils.isEmpty(exitQr) && exitQr.contains("?")) {
            customerUrl = StringUtils.concat(exitQr, "&", customerUrl);
        } else {
            customerUrl = StringUtils.concat(exitQr, "?", customerUrl);
        }
        ImageView wechatQrView = host.wechatQrView;
        // Uses the view's measured width, so the view must already be laid out; before layout the
        // width is 0.
        int qrcodewidth = wechatQrView.getWidth() - wechatQrView.getPaddingTop();
        Bitmap wechatBitmap = null;
        if (!TextUtils.isEmpty(customerUrl)) {
            try {
                wechatBitmap = QRUtils.createQrBitmap(customerUrl, qrcodewidth, 0);
            } catch (Throwable t) {
                Logger2.error("QRUtils", "", t);
            }
        }
        // If rendering throws, the bitmap stays null and the view's image is cleared.
        wechatQrView.setImageBitmap(wechatBitmap);
    }
}
