package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.belviza.tvlive2.R;

/**
 * The menu corner of a corner ad: its picture with the ad's QR code on it.
 */
public class QrCornerView extends MenuCornerView {
    public final ImageView bgImage;
    public final ImageView qrImage;
    public final int qrSize;

    public QrCornerView(int layoutRes, Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        bgImage = (ImageView) view.findViewById(R.id.iv_menu_corner_bg);
        qrImage = (ImageView) view.findViewById(R.id.iv_menu_corner_qrcode);
        qrSize = ScreenAdapter.requireInstance().scaleWidth(160);
    }
}
