/*
 * Video ad view that stacks a full-size video view, a cover image and the base widgets. The cover
 * can show a still bitmap and fade out once playback is visible. releaseWidgets clears the video
 * listeners and the cover bitmap before the base widgets are released.
 */
package com.ralrebex.sdk.ad.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrebex.sdk.ad.util.LogUtil;

public class VideoAdView extends AdView {

    public ImageView coverView;
    public KYVideoView videoView;

    public VideoAdView(Context context) {
        super(context);
        // The AdView constructors do not call initViews, so each constructor here does.
        initViews();
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public KYVideoView getVideoView() {
        return this.videoView;
    }

    @Override
    public void initViews() {
        Context context = getContext();

        videoView = new KYVideoView(context);
        LayoutParams layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        videoView.setLayoutParams(layoutParams);
        this.addView(videoView);
        // VideoViewCountdown finds the video through this tag.
        videoView.setTag(AdView.VIDEO_VIEW_TAG);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        // The video view is kept out of focus handling so it does not take key focus from the rest
        // of the layout.
        videoView.clearFocus();
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        coverView.setLayoutParams(layoutParams);
        // Added after the video view, so it comes later in the RelativeLayout child order.
        this.addView(coverView);

        // Called last so the widgets come after the video and cover in child order.
        super.initViews();
    }

    @Override
    public void releaseWidgets() {
        if (videoView != null) {
            // The listeners are cleared after release so no callback reaches this view once it is
            // torn down.
            videoView.release();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            // Guarded to API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(null);
            }
            videoView = null;
        }
        if (coverView != null) {
            coverView.setImageBitmap(null);
            coverView = null;
        }
        // Runs last because the base class only handles the four widgets.
        super.releaseWidgets();
    }

    /**
     * Does nothing once releaseWidgets has run.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (coverView != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

    public void fadeOutCover() {
        if (coverView != null) {
            /**
             * 淡出封面图
             */
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            // FillAfter keeps the cover at zero alpha after the 100 ms fade; otherwise it would
            // snap back to opaque.
            animation.setFillAfter(true);
            animation.setDuration(100L);
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                    LogUtil.debug("VideoAdView", "onAnimationStart");
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    LogUtil.debug("VideoAdView", "onAnimationEnd");
                    // The null check is needed because releaseWidgets may null the cover before
                    // the fade ends; clearing the bitmap releases its reference.
                    if (coverView != null) {
                        coverView.setImageBitmap(null);
                    }
                }
            });
            coverView.startAnimation(animation);
        }
    }
}
