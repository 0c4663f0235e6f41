/*
 * Runnable that shows a QR bitmap in an AdMenuQrView: when run, it gives the QR container a white
 * background and then sets the image.
 */
package app.core;

import android.graphics.Bitmap;

import com.ralredor.tvcore.R;

/** Bitmap显示 */
public class BitmapApplier implements Runnable {

    public final AdMenuQrView holder;
    public final Bitmap bitmap;

    public BitmapApplier(AdMenuQrView holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        holder.qrContainer.setBackgroundResource(R.color.white);
        holder.qrImage.setImageBitmap(bitmap);
    }
}
