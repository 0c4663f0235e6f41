/*
 * Image variant of the collector: it creates an ImageAdView, binds the decoded bitmap to it and
 * clears it on release. Because onViewBound reports display and then calls show, the countdown
 * starts as soon as binding succeeds.
 */
package com.ralrebex.sdk.ad.ui.collector;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.data.ImageAdData;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.ImageAdView;

/**
 * 图片广告数据收集器
 */
public class ImageAdCollector extends AdCollector {

  @Override public AdView createView(Context pContext) {
    return createImageView(pContext);
  }

  @Override public boolean bindData(AdView pView, AdData pData) {
    final ImageAdView imageAdView = (ImageAdView) pView;
    final ImageAdData imageAdData = (ImageAdData) pData;

    return bindImage(imageAdView, imageAdData);
  }

  @Override public void releaseView(AdView pView) {
    clearImageView((ImageAdView) pView);
  }

  @Override public void onViewBound() {
    if (listener != null) {
      listener.onAdDisplay();
    }

    show();
  }

  public ImageAdView createImageView(Context pContext) {
    return new ImageAdView(pContext);
  }

  public void clearImageView(ImageAdView pView) {
    if (pView != null) {
      // Detaching the bitmap keeps the view from drawing it after ImageAdData.clear recycles it.
      pView.setImageBitmap(null);
      pView.releaseWidgets();
    }
  }

  /**
   * Returns false when the view or data is null or the bitmap is missing or recycled, which makes
   * AdCollector.bind report a failure.
   */
  public boolean bindImage(ImageAdView pImageView, ImageAdData pData) {
    if ((pImageView != null) && (pData != null)) {
      final Bitmap image = pData.getBitmap();
      if ((image != null) && !image.isRecycled()) {
        pImageView.setImageBitmap(image);
        return true;
      }
    }

    return false;
  }
}
