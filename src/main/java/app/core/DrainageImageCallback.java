package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * The drainage picture is in: the dialog's OK button takes the focus.
 */
public class DrainageImageCallback implements ImageLoadListener {
    public final DrainageView view;

    public DrainageImageCallback(DrainageView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Logger2.error("DrainageManager", "drainage picture failed", e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (view.okButton != null) {
            view.okButton.requestFocus();
        }
        return false;
    }
}
