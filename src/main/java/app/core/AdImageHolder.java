/*
 * Wraps a context and an ImageView created from it that stretches its image to fill both axes.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

public class AdImageHolder {
    public Context context;
    public ImageView imageView;

    public AdImageHolder(Context context) {
        this.context = context;
        imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
