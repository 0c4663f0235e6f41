/*
 * Shows an ad as one bitmap stretched over the whole view. Each constructor calls initViews, which
 * adds a full-size ImageView and then runs the parent's setup. setImageBitmap later puts the ad's
 * picture into that ImageView.
 */
package com.ralrebex.sdk.ad.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageAdView extends AdView {

    /**
     * Set by initViews. setImageBitmap skips the call while this is null, so a bitmap passed
     * before then is dropped rather than failing.
     */
    public ImageView imageView;

    public ImageAdView(Context context) {
        super(context);
        initViews();
    }

    public ImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Adds the image child before super.initViews, so the widgets are created after it. FIT_XY
     * stretches the bitmap to fill, ignoring aspect ratio.
     */
    @Override
    public void initViews() {
        Context context = getContext();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        this.addView(imageView);

        super.initViews();
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
