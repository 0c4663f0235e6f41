/*
 * Video variant of the collector: bindVideo shows the cover image, registers this object as the
 * video view's prepared, error and completion listener, and starts playback from the data's path.
 * Display, cover removal and the countdown all wait for onPrepared, which also replaces the
 * material's duration with the player's. Completion and player errors go to the container
 * callback. removeCoverDelayed uses adView, so it needs a prior successful bind.
 */
package com.ralrebex.sdk.ad.ui.collector;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;

import com.ralrebex.sdk.ad.ui.data.AdData;
import com.ralrebex.sdk.ad.ui.data.VideoAdData;
import com.ralrebex.sdk.ad.ui.view.AdView;
import com.ralrebex.sdk.ad.ui.view.KYVideoView;
import com.ralrebex.sdk.ad.ui.view.VideoAdView;
import com.ralrebex.sdk.ad.util.DeviceUtils;
import com.ralrebex.sdk.ad.util.LogUtil;
import com.ralrebex.sdk.api.exception.KyException;

import app.core.StringUtils;

/**
 * 视频数据收集器
 */
public class VideoAdCollector extends AdCollector
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

  /**
   * Strong reference to the bound view, set by bindVideo and used when fading out the cover.
   */
  public VideoAdView adView;

  public static final String VIDEO_TAG = VideoAdCollector.class.getSimpleName();

  /**
   * Delays in milliseconds before the cover fades: after the first rendered frame, on older
   * platforms, and on devices DeviceUtils flags.
   */
  public static final int RENDER_DELAY = 100;
  public static final int SHORT_DELAY = 600;
  public static final int LONG_DELAY = 1200;

  @Override public AdView createView(Context pContext) {
    return createVideoView(pContext);
  }

  @Override public boolean bindData(AdView pView, AdData pData) {
    final VideoAdView videoView = (VideoAdView) pView;
    final VideoAdData videoData = (VideoAdData) pData;

    return bindVideo(videoView, videoData);
  }

  @Override public void releaseView(AdView pView) {
    releaseVideoView((VideoAdView) pView);
  }

  @Override public void onCompletion(MediaPlayer pMediaPlayer) {
    LogUtil.debug(VIDEO_TAG, "onCompletion");
    if (listener != null) {
      listener.onCompletion("video ad play completed");
    }
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    LogUtil.debug(VIDEO_TAG, "onError");

    if (listener != null) {
      listener.onFail(new KyException("media player error"));
    }

    // Returning true marks the error as handled, so MediaPlayer does not follow it with
    // onCompletion.
    return true;
  }

  @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
    LogUtil.debug(VIDEO_TAG, StringUtils.builderOf("onInfo, what = ", what, ", time = ")
        .append(System.currentTimeMillis()).toString());

    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      removeCoverDelayed(RENDER_DELAY);
    }

    return false;
  }

  @Override public void onPrepared(MediaPlayer pMediaPlayer) {
    LogUtil.debug(VIDEO_TAG, StringUtils.builder("onPrepared, time = ")
        .append(System.currentTimeMillis()).toString());

    if (listener != null) {
      listener.onAdDisplay();
    }

    // Flagged devices wait 1200 ms. Below API 17, which lacks MEDIA_INFO_VIDEO_RENDERING_START, a
    // fixed 600 ms is used. Otherwise the cover stays until onInfo reports the first frame and
    // fades 100 ms later.
    if (DeviceUtils.needsLongCoverDelay()) {
      removeCoverDelayed(LONG_DELAY);
    } else {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        removeCoverDelayed(SHORT_DELAY);
      } else {
        pMediaPlayer.setOnInfoListener(this);
      }
    }

    final int duration = pMediaPlayer.getDuration(); // in milliseconds
    LogUtil.debug(VIDEO_TAG, "duration = " + duration);
    // Milliseconds are rounded to whole seconds: 15400 gives 15 and 15500 gives 16. AdData stores
    // the value only when the first material's type is 2; otherwise show keeps the configured
    // displayTime.
    adData.setMaterialDuration(Math.round((float) duration / 1000));

    // The countdown starts here rather than at bind, since this collector keeps the empty
    // onViewBound.
    show();
  }

  public boolean bindVideo(VideoAdView pView, VideoAdData pData) {
    if ((pData == null) || (pView == null)) {
      return false;
    }

    this.adView = pView;

    final Bitmap cover = pData.getCover();
    // A missing or recycled cover is skipped; it is not a bind failure.
    if ((cover != null) && (!cover.isRecycled())) {
      adView.setImageBitmap(cover);
    }

    // 从广告View中得到要进行绑定的KYVideoView
    KYVideoView videoView = adView.getVideoView();

    // 给KYVideoView绑定监听器
    videoView.setOnPreparedListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnCompletionListener(this);

    // 设置视频播放路径
    videoView.setVideoPath(pData.getVideoPath());
    videoView.start();

    return true;
  }

  public VideoAdView createVideoView(Context pContext) {
    return new VideoAdView(pContext);
  }

  public void releaseVideoView(VideoAdView pView) {
    if (pView != null) {
      pView.releaseWidgets();
    }
  }

  /**
   * Runs on the view's thread through postDelayed: fades the cover out.
   */
  private void removeCoverDelayed(int pDelay) {
    LogUtil.debug(VIDEO_TAG, "removeCover, delay = " + pDelay);

    adView.postDelayed(new Runnable() {
      @Override public void run() {
        LogUtil.debug(VIDEO_TAG, "remove cover");

        adView.fadeOutCover();
      }
    }, pDelay);
  }
}
