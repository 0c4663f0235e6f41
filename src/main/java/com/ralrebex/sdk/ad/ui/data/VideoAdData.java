/*
 * Video ad data that adds the cover bitmap and the local video path. It normalises the path to end
 * in .mp4 and recycles the cover on clear.
 */
package com.ralrebex.sdk.ad.ui.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralrebex.sdk.ad.model.AdPlacement;

import app.core.StringUtils;

/**
 * 视频广告UI数据类
 */
public class VideoAdData extends AdData {

  public static final String VIDEO_SUFFIX = ".mp4";
  public Bitmap cover;
  public String videoPath;

  public VideoAdData(AdPlacement pAdvertisement) {
    super(pAdvertisement);
  }

  public Bitmap getCover() {
    return cover;
  }

  public void setCover(Bitmap pCover) {
    cover = pCover;
  }

  public String getVideoPath() {
    return videoPath;
  }

  public void setVideoPath(String pVideoPath) {
    // "abc" becomes "abc.mp4", a path already ending in .mp4 is kept, and a null or empty path is
    // stored unchanged.
    if (!TextUtils.isEmpty(pVideoPath) && !pVideoPath.endsWith(VIDEO_SUFFIX)) {
      pVideoPath = StringUtils.concat(pVideoPath, VIDEO_SUFFIX);
    }

    videoPath = pVideoPath;
  }

  @Override public void clear() {
    super.clear();

    if (cover != null) {
      if (!cover.isRecycled()) {
        cover.recycle();
      }
      cover = null;
    }
  }
}
