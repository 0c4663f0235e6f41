/*
 * Floating ad window for a menu QR code, which looks up its background image, QR image and QR
 * container in the window's view.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

public class AdMenuQrView extends FloatAdWindow {

    public FrameLayout qrContainer;

    public ImageView bgImage;

    public ImageView qrImage;

    public int qrSize;

    public AdMenuQrView(int type, Context context) {
        super(type, context);
    }

    @Override
    public void initViews() {
        this.bgImage = (ImageView) this.view.findViewById(R.id.iv_ad_menu_bg);
        this.qrImage = (ImageView) this.view.findViewById(R.id.iv_ad_menu_qr);
        this.qrContainer = (FrameLayout) this.view.findViewById(R.id.frame_ad_menu_qr_container);
        // The QR side length is the p_274 dimension passed through the screen scaler's width
        // scaling.
        this.qrSize = ScreenScaler.getInstance().scaleWidth(this.context.getResources().getDimensionPixelSize(R.dimen.p_274));
    }
}
