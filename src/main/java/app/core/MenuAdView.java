package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

/**
 * The menu corner ad: a background picture with the ad's QR code on it.
 */
public class MenuAdView extends CornerAdHolder {
    public ImageView backgroundView;
    public ImageView qrView;
    public int qrSize;

    public MenuAdView(int layoutResId, Context context) {
        super(layoutResId, context);
    }

    @Override
    public void initViews() {
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_menu_corner_bg);
        qrView = (ImageView) rootView.findViewById(R.id.iv_menu_corner_qrcode);
        qrSize = qrView.getLayoutParams().width;
    }
}
