/*
 * Holds a context and an ImageView created from it; FIT_XY stretches the image to fill the view,
 * ignoring aspect ratio.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

public class ImageHolder {

    public Context context;

    public ImageView imageView;

    public ImageHolder(Context context) {
        this.context = context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
