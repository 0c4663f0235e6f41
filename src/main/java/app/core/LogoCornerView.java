package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The menu corner without an ad: the app's logo.
 */
public class LogoCornerView extends MenuCornerView {

    public LogoCornerView(Context context, int iconRes) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        view = icon;
    }

    /**
     * The QR code of content, size pixels square with the given margin; null when it can't be made.
     */
    public static Bitmap createQrBitmap(Bitmap logo, Context context, String content, int size, int margin) {
        return QRUtils.createQrBitmap(content, size, margin);
    }
}
