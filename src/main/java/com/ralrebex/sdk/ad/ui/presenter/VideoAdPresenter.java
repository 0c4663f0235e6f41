/*
 * Shows a video ad. A cover bitmap is displayed while the player prepares. bindView sets the
 * cover, registers this presenter as the player's listener and starts playback. onPrepared then
 * reports display, schedules cover removal, copies the player duration into the model and starts
 * the countdown through refreshView. Completion and errors are passed to the AdEventListener. The
 * adView field, set in bindView, is read by every later callback, so bindView must have run first.
 */
package com.ralrebex.sdk.ad.ui.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;

import com.ralrebex.sdk.ad.ui.model.VideoAdModel;
import com.ralrebex.sdk.ad.ui.view.VideoAdView;
import com.ralrebex.sdk.ad.ui.view.video.VideoPlayer;
import com.ralrebex.sdk.ad.ui.view.video.videolistener.CompletionListener;
import com.ralrebex.sdk.ad.ui.view.video.videolistener.ErrorListener;
import com.ralrebex.sdk.ad.ui.view.video.videolistener.InfoListener;
import com.ralrebex.sdk.ad.ui.view.video.videolistener.PreparedListener;
import com.ralrebex.sdk.ad.utils.AdUtils;
import com.ralrebex.sdk.api.exception.KyException;
import com.ralrebex.device.utils.LogUtils;

/**
 * 视频广告展示逻辑
 */
public class VideoAdPresenter extends AdPresenter<VideoAdView, VideoAdModel> implements PreparedListener, InfoListener, CompletionListener, ErrorListener {
    public static final String TAG2 = VideoAdPresenter.class.getSimpleName();

    /**
     * Delays, in milliseconds, passed to postDelayed before the cover is removed.
     */
    public static final int COVER_DELAY_MIN = 100;
    public static final int COVER_DELAY_FALLBACK = 600;

    public static final int COVER_DELAY_LONG = 1200;
    public static final int COVER_DELAY_SHORT = 600;

    public VideoAdView adView;
    public int playMode;

    public VideoAdPresenter(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public VideoAdView createView(Context context) {
        return new VideoAdView(context, playMode);
    }

    @Override
    public boolean bindView(VideoAdView target, VideoAdModel model) {
        if (model == null || target == null) {
            return false;
        }
        // Kept for the player callbacks, which receive no view argument.
        adView = target;

        //设置封面预加载
        Bitmap bitmap = model.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            adView.setImageBitmap(bitmap);
        }

        //设置监听、加载视频源、视频播放
        VideoPlayer player = adView.getVideoView();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setVideoPath(model.getVideoPath());
        player.start();

        // Returns true for any non-null view and model, even without a cover bitmap.
        return true;
    }

    @Override
    public void releaseView(VideoAdView target) {
        if (target != null) {
            target.clear();
        }
    }

    @Override
    public void onPrepared() {//视频准备好了

        LogUtils.d(TAG2, "onPrepared, time = " + System.currentTimeMillis());

        // 此时就是可以开始显示画面了
        if (listener != null) {
            listener.onAdDisplay();
        }

        VideoPlayer player = adView.getVideoView();

        // A long fixed delay takes priority. Below API 17 a fixed fallback is used. Otherwise
        // removal waits for the rendering-start info callback, which is registered only here.
        if (AdUtils.needLongCoverDelay()) {
            removeCoverDelayed(COVER_DELAY_LONG);
        } else if (Build.VERSION.SDK_INT < 17) {
            //如果在api17以下，加一个兜底策略，直接600ms后去掉封面
            removeCoverDelayed(COVER_DELAY_FALLBACK);
        } else {
            //如果在api17及以上，用系统回调去掉封面
            player.setOnInfoListener(this);
        }

        int duration = player.getDuration();
        LogUtils.d(TAG2, "duration = " + duration);
        // Milliseconds to whole seconds, rounded: 15400 becomes 15 and 15500 becomes 16.
        // refreshView then starts the countdown with this value.
        model.setDuration(Math.round(duration / 1000f));

        refreshView();
    }


    @Override
    public void onCompletion() {//视频播放完成
        LogUtils.d(TAG2, "onCompletion");
        if (listener != null) {
            listener.onComplete("video ad play completed");
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {//系统回调，用于渲染开始
        LogUtils.d(TAG2, "onInfo, what = " + what + ", time = " + System.currentTimeMillis());
        if (what == MediaPlayer.MEDIA_INFO_RENDERING_START) {
            // playMode 0 uses the 100 ms delay and any other mode uses 600 ms.
            removeCoverDelayed(playMode == 0 ? COVER_DELAY_MIN : COVER_DELAY_SHORT);
        }
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        LogUtils.d(TAG2, "onError");
        if (listener != null) {
            // Every player error is reported as one KyException, without the what and extra codes.
            listener.onFail(new KyException("media player error"));
        }
        return true;
    }

    /**
     * 去掉预加载显示的封面
     */
    private void removeCoverDelayed(int delay) {
        LogUtils.d(TAG2, "removeCover, delay = " + delay);
        // Posted on the view, so the removal runs on the view's message queue after the delay.
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG2, "remove cover");
                adView.removeCover();
            }
        }, delay);
    }

}
