/*
 * Builds ImageAdData by decoding the cached file of the first material, looked up by its md5, into
 * a bitmap.
 */
package com.ralrebex.sdk.ad.ui.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.data.ImageAdData;
import com.ralrebex.sdk.ad.util.LogUtil;

/**
 * 图片广告数据转换器
 */
public class ImageAdConverter extends AdConverter {

  public static final String IMAGE_TAG = "b";

  @Override public AdData convertToAdData(AdPlacement pAdvertisement) {
    LogUtil.debug(IMAGE_TAG, "convertToAdData");

    final ImageAdData data = new ImageAdData(pAdvertisement);
    final AdMaterial material = pAdvertisement.advertisement.materials.get(0);
    String filePath = AdMaterialCache.getFilePath(material.md5);
    // decodeFile returns null for a missing or undecodable file. The null is stored and later
    // makes ImageAdCollector.bindImage fail.
    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
    data.setBitmap(bitmap);

    return data;
  }

  /**
   * Does nothing; the bitmap is recycled by ImageAdData.clear.
   */
  @Override public void releaseAdData(AdData pAdData) {
  }
}
