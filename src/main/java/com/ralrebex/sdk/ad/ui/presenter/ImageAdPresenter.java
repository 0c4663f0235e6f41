/*
 * Shows a static bitmap ad. bindView fails when the bitmap is missing or recycled, which makes the
 * base class report onFail. Once bound, it announces display and starts the countdown at once
 * through refreshView.
 */
package com.ralrebex.sdk.ad.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrebex.sdk.ad.ui.model.ImageAdModel;
import com.ralrebex.sdk.ad.ui.view.ImageAdView;

public class ImageAdPresenter extends AdPresenter<ImageAdView, ImageAdModel> {

    public ImageAdPresenter() {
    }

    @Override
    public ImageAdView createView(Context parent) {
        return new ImageAdView(parent);
    }

    @Override
    public void onViewReady() {
        if (listener != null) {
            listener.onAdDisplay();
        }
        refreshView();
    }

    @Override
    public boolean bindView(ImageAdView target, ImageAdModel model) {
        if (target == null || model == null) {
            return false;
        }
        Bitmap bitmap = model.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        target.setImageBitmap(bitmap);
        return true;
    }

    @Override
    public void releaseView(ImageAdView target) {
        if (target != null) {
            // Clears the bitmap from the view before clear().
            target.setImageBitmap(null);
            target.clear();
        }
    }
}
