package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * Hears how one image load through Glide goes: started, failed or ready. A false return lets Glide
 * go on with its default handling.
 */
public interface ImageLoadListener {

    default void onStart() {
    }

    boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource);

    boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);
}
