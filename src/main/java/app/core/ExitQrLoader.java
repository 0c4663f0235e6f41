/*
 * Builds and shows the exit QR code on the contact-us screen. It takes the QR base address from
 * the exit response held by ExitManager, or a fixed default when that is absent. It appends the
 * market channel, the user id and a 0/1 flag as query parameters, renders a bitmap sized to the
 * view and sets it. A rendering error is logged and leaves the view with a null bitmap.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralredor.tvcore.exit.ExitResponse;

public class ExitQrLoader implements Runnable {

    public final ContactUsFragment host;

    public ExitQrLoader(ContactUsFragment contactUsFragment) {
        this.host = contactUsFragment;
    }

    @Override
    public void run() {
        String exitQr = "http://qr.example/r/exit";
        ExitManager dataHolder = ExitManager.getInstance();
        String str;
        // The manager stays locked across the check and the second read of exitResponse, so both
        // see the same object.
        synchronized (dataHolder) {
            ExitResponse exitResponse = dataHolder.exitResponse;
            if (exitResponse != null && !TextUtils.isEmpty(exitResponse.getRealExitQr())) {
                str = dataHolder.exitResponse.getRealExitQr();
            } else {
                str = exitQr;
            }
        }
        String userId = LoginManager.instance.getUserId();
        String urlParams = "market=" + AppConfig.getMarketChannel() + "&duo="
                + userId + "&c=" + (StringUtils2.isEnabled(this.host.supportQrView) ? 1 : 0);

        // The parameters are joined with & when the base already has a query string, and with ?
        // otherwise. A base without ? ends up as base?market=...&duo=...&c=....
        String qrUrl = !TextUtils.isEmpty(str) && str.contains("?")
                ? str + "&" + urlParams : str + "?" + urlParams;
        ImageView qrView = this.host.wechatQrView;
        // The width is the view width minus only its top padding. A view that has not been laid
        // out yet reports a width of 0.
        int width = qrView.getWidth() - this.host.wechatQrView.getPaddingTop();

        Bitmap bm = null;
        if (!TextUtils.isEmpty(qrUrl)) {
            try {
                bm = QRUtils.createQrBitmap(qrUrl, width, 0);
            } catch (Throwable t) {
                ElinkLogger.errorWithThrowable("QRUtils", "", t);
            }
        }
        // This sets a bitmap on a view, so run has to execute on the UI thread.
        qrView.setImageBitmap(bm);
    }
}
