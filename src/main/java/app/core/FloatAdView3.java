/*
 * Base class for a floating corner ad drawn inside a RelativeLayout from a FloatAdEntity. Binding
 * resets the load flags, starts a fresh AdReport record and focuses the root view. layoutView
 * places the view by the entity's position code and screen-scaled size. startLoading posts an
 * image load whose callbacks record success or failure and start the display timer. Remote-control
 * keys on the focused root view record skips and clicks and act on the ad, and hideView reports
 * the show time before hiding.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

public abstract class FloatAdView3 extends BaseFloatView<FloatAdEntity, RelativeLayout> {

    /**
     * When set, must be a Holder, because image success casts it to one.
     */
    public FloatAdListener listener;

    public ImageView imageView;

    public boolean imageLoaded = false;

    /**
     * Reset by bindAd. Receipt is marked only when both this flag and attached are true.
     */
    public boolean viewAttached = false;

    public boolean clicked = false;
    /**
     * Built once and reused by later startLoading calls. It reads data when it runs, so it loads
     * the picture of whichever ad is bound at that moment.
     */
    public Runnable loadImageTask;
    public PayManager.PayCallback closeHandler;
    public AdReport cornerView;
    public String cornerType = "2";

    public FloatAdView3(Context context, int layoutId, RelativeLayout container) {
        super(context, layoutId, container);
        // cornerView is assigned after this listener is set; the lambda reads it only when a key
        // arrives, after construction. BACK marks a skip on both key down and key up and is never
        // consumed, so the key still reaches other handlers.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cornerView.dsjSkipped = true;
            }
            // DPAD_RIGHT on key down with an ad bound counts as a click. Type 6 sends a local
            // broadcast instead of a jump. Either handled path calls isFloatAdReady and consumes
            // the key, while an unhandled jump lets the key pass.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && data != null) {
                cornerView.markDsjClicked();

                if (data.getType() == 6) {
                    Intent redIntent = new Intent("action_receive_red_enve");
                    LocalBroadcastManager.getInstance(FloatAdView3.this.context).sendBroadcast(redIntent);
                    CornerAdManager.getInstance(FloatAdView3.this.context).isFloatAdReady();
                    return true;
                }
                // Jump 导航
                if (AdManager.handleJump(FloatAdView3.this.context, data.getJump(), true, "右下角")) {
                    CornerAdManager.getInstance(FloatAdView3.this.context).isFloatAdReady();
                    return true;
                }
                return false;
            }
            return false;
        });
        cornerView = new AdReport("ad_corner");
    }

    @Override
    public boolean bindAd(FloatAdEntity data) {
        // Flags are cleared before super.bindAd, so state from the previous ad is not carried over
        // even when binding fails.
        viewAttached = false;
        imageLoaded = false;
        boolean result = super.bindAd(data);
        if (result) {
            cornerView.markCheckStart();
            cornerView.resetDsjState();
            cornerView.dsjAd = data;
            cornerView.dsjRequestTime = SystemClock.uptimeMillis();
            rootView.setFocusableInTouchMode(true);
            rootView.setFocusable(true);
            // Focus is requested from the view's message queue, after the current work finishes,
            // so key events reach the root view's listener.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.requestFocus();
                }
            });
        }
        return result;
    }

    @Override
    public void layoutView() {
        if (data == null || container == null || rootView == null) {
            return;
        }
        int height = ScreenAdapter.requireInstance().scaleHeight(data.getHeight());
        int width = ScreenAdapter.requireInstance().scaleWidth(data.getWidth());
        int y = ScreenAdapter.requireInstance().scaleHeight(data.getY());
        int x = ScreenAdapter.requireInstance().scaleWidth(data.getX());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Width and x are scaled with scaleWidth, height and y with scaleHeight. Position 1
        // anchors top-left, 2 bottom-left, 4 top-right and 5 bottom-right, using y and x as
        // margins from those edges; 3 centres the view. Any other code adds no rule and leaves the
        // view at the parent's top-left. For example, position 5 with x 20 and y 10 gives scaled
        // margins of 10 from the bottom and 20 from the right.
        switch (data.getPosition()) {
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.bottomMargin = y;
                layoutParams.leftMargin = x;
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.topMargin = y;
                layoutParams.rightMargin = x;
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.bottomMargin = y;
                layoutParams.rightMargin = x;
                break;
        }
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (imageView == null) {
            return;
        }
        if (loadImageTask == null) {
            loadImageTask = new Runnable() {
                @Override
                public void run() {
                    UserDefinedUtils.loadImageWithListener(context, data.getPicUrl(), imageView, new ImageLoadListener() {
                        @Override
                        public boolean onLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Logger2.log("BasePayFloatView", "load onLoadFailed");
                            CornerAdManager.getInstance(context).isFloatAdReady();
                            // The failure reason is the exception message, or a fixed text when no
                            // exception is given, and is reported as a failure.
                            cornerView.setDsjFailReason(e == null ? "glide加载失败" : e.getMessage());
                            cornerView.report(context, false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageLoaded = true;
                            if (attached && viewAttached) {
                                cornerView.markDsjReceived();
                            }
                            try {
                                String url = (String) model;
                            } catch (Exception ignore) {
                            }
                            if (listener != null) {
                                FloatAdEntity adEntity = data;
                                String url = adEntity.getPicUrl();
                                Holder holderTemp = (Holder) listener;
                                // The display timer starts only if the holder's current ad is
                                // still this entity, so a late load for an ad that has been
                                // replaced starts nothing.
                                if (holderTemp.model.currentAd == adEntity) {
                                    CornerAdManager.startDisplayTimer(holderTemp.model);
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                }
            };
        }
        imageView.post(loadImageTask);
    }

    @Override
    public boolean hideView() {
        // Show time is recorded and reported only while attached, before super.hideView runs. The
        // method returns true whatever the base returns.
        if (attached) {
            cornerView.markDsjShowTime();
            cornerView.report(context, false);
        }
        super.hideView();
        return true;
    }

    public interface FloatAdListener {
    }
}
