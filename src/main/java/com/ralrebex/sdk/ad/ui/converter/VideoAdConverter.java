/*
 * Builds VideoAdData from the first material. Its cover bitmap is decoded from the cached file
 * named by coverMd5, and its video path is the cached file for md5.
 */
package com.ralrebex.sdk.ad.ui.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrebex.sdk.ad.cache.AdMaterialCache;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPlacement;
import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.data.VideoAdData;
import com.ralrebex.sdk.ad.util.LogUtil;

/**
 * 视频类广告数据转换器
 */
public class VideoAdConverter extends AdConverter {

  public static final String VIDEO_TAG = "c";

  @Override public AdData convertToAdData(AdPlacement pAdvertisement) {
    LogUtil.debug(VIDEO_TAG, "convertToAdData");

    final VideoAdData data = new VideoAdData(pAdvertisement);
    final AdMaterial material = pAdvertisement.advertisement.materials.get(0);

    String coverFile = AdMaterialCache.getFilePath(material.coverMd5);
    // A null result from decodeFile is stored as is; VideoAdCollector.bindVideo then simply shows
    // no cover.
    Bitmap coverImage = BitmapFactory.decodeFile(coverFile);
    data.setCover(coverImage);

    String videoFile = AdMaterialCache.getFilePath(material.md5);
    // setVideoPath appends .mp4 when the path lacks it.
    data.setVideoPath(videoFile);

    return data;
  }

  @Override public void releaseAdData(AdData pAdData) {
  }
}
