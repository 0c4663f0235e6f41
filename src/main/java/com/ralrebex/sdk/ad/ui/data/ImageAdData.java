/*
 * Image ad data that adds the decoded bitmap and recycles it when cleared.
 */
package com.ralrebex.sdk.ad.ui.data;

import android.graphics.Bitmap;

import com.ralrebex.sdk.ad.model.AdPlacement;

/**
 * 图片广告UI数据类
 */
public class ImageAdData extends AdData {

  public Bitmap bitmap;

  public ImageAdData(AdPlacement pAdvertisement) {
    super(pAdvertisement);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap pBitmap) {
    bitmap = pBitmap;
  }

  @Override public void clear() {
    super.clear();

    if (bitmap != null) {
      // The isRecycled check lets clear run on an already recycled bitmap, and nulling the field
      // makes a second clear a no-op.
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
      }
      bitmap = null;
    }
  }
}
