/*
 * Runnable that draws a QR code for url into the exit dialog's qrImage, passing the launcher icon
 * and sizing the code to the image's current width, then gives the container a white background.
 */
package app.core;

import android.widget.ImageView;

import com.belviza.tvlive2.R;

public class CoverImageLoader implements Runnable {
    public final ExitDialogFragment holder;
    public final String url;

    public CoverImageLoader(ExitDialogFragment holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void run() {
        ImageView imageView = this.holder.qrImage;
        Integer logoRes = R.drawable.ic_launcher;
        ExitDialogFragment dialogFragment = this.holder;
        // getWidth is 0 until the view has been laid out, so running this before layout gives a
        // zero size.
        imageView.setImageBitmap(RiskQrCodeView.createQrCode(logoRes, dialogFragment.context, this.url, dialogFragment.qrImage.getWidth(), 0));
        this.holder.qrContainer.setBackgroundResource(R.color.white);
    }
}
