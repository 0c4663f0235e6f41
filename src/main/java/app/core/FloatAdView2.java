/*
 * Shows a floating corner ad driven by remote-control keys and records its metrics in an AdReport
 * named "ad_corner". bind resets the report, makes the root focusable and posts a focus request.
 * onBeforeBind posts an image load whose success starts CornerAdManager's display timer and whose
 * failure reports at once. onAfterBind sizes and places the root from the entity's scaled
 * geometry. Right-dpad runs the ad's action by type, back marks the ad skipped, and center/enter
 * calls the manager callback. detach reports the shown time when attached.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

public abstract class FloatAdView2 extends AbstractLayerView<FloatAdEntity, RelativeLayout> {
    public ImageView imageView;
    public FloatAdViewCallback callback;
    public AdReport cornerMark;
    public ViewCallback managerCallback;

    public FloatAdView2(Context context, int layoutRes, RelativeLayout container, ViewCallback handler) {
        super(context, layoutRes, container);
        this.managerCallback = handler;

        // Returning true consumes the key; false lets the system keep dispatching it.
        this.rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is only recorded, not consumed: it falls through to return false, so
                    // normal back handling still runs.
                    cornerMark.dsjSkipped = true;
                }
                // Acts only on the press (ACTION_DOWN) and only with bound data; the matching
                // release falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && data != null) {
                    // The click is marked before the action runs, so it is counted even when the
                    // jump below fails.
                    cornerMark.markDsjClicked();
                    // 红包类型：发送广播并移除角标
                    if (data.getType() == 6) {
                        Intent intent = new Intent("action_receive_red_enve");
                        LocalBroadcastManager.getInstance(FloatAdView2.this.context).sendBroadcast(intent);
                        CornerAdManager.getInstance(FloatAdView2.this.context).isFloatAdReady();
                    } else if (data.getType() == 7) {
                        // Type 7 jumps to the target supplied by the manager callback, or to null
                        // when no callback is set.
                        String viewReportKey = null;
                        if (managerCallback != null) {
                            viewReportKey = managerCallback.getJump();
                        }
                        UserDefinedUtils.launchJump(viewReportKey, FloatAdView2.this.context, "右下角");
                    } else {
                        // For other types the key is consumed only when AdManager handles the
                        // jump; otherwise false lets the key continue.
                        if (AdManager.handleJump(FloatAdView2.this.context, data.getJump(), false, "右下角")) {
                            CornerAdManager.getInstance(FloatAdView2.this.context).isFloatAdReady();
                        } else {
                            return false;
                        }
                    }
                    return true;
                }

                // Center/enter is consumed on release only, and only when the root is clickable or
                // long-clickable; the press returns false.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                        && (v.isClickable() || v.isLongClickable()) && event.getAction() == KeyEvent.ACTION_UP) {
                    if (managerCallback != null) {
                        managerCallback.onConfirm();
                    }
                    return true;
                }
                return false;
            }
        });
        // Created after the key listener is installed; the listener dereferences it only when a
        // key arrives, which is after construction.
        cornerMark = new AdReport("ad_corner");
    }

    @Override
    public boolean bind(FloatAdEntity data) {
        // Report fields are reset only when the base bind succeeds; otherwise the previous ad's
        // report state stays.
        boolean isSuccess = super.bind(data);
        if (isSuccess) {
            cornerMark.markCheckStart();
            cornerMark.resetDsjState();
            cornerMark.dsjAd = data;
            // uptimeMillis ignores wall-clock changes, so intervals measured from this value are
            // not skewed by clock adjustments.
            cornerMark.dsjRequestTime = SystemClock.uptimeMillis();

            // Both calls are needed for the root to take focus and so receive the key listener's
            // events.
            this.rootView.setFocusableInTouchMode(true);
            this.rootView.setFocusable(true);
            // Posting defers the focus request until the current UI-thread work finishes, rather
            // than running it inside bind.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.requestFocus();
                }
            });
        }
        return isSuccess;
    }

    @Override
    public boolean detach() {
        // Only an attached view records show time and reports; the method returns true whatever
        // the base detach does.
        if (attached) {
            cornerMark.markDsjShowTime();
            cornerMark.report(context, false);
        }
        super.detach();

        return true;
    }

    @Override
    public void onSkipped() {
        cornerMark.dsjSkipped = true;
    }

    @Override
    public void onAfterBind() {
        if (data != null && container != null && rootView != null) {
            // Entity geometry is scaled to the screen; paddingBottom holds the scaled y and
            // paddingRight the scaled x, used as margins from the chosen edges.
            int height = ScreenAdapter.requireInstance().scaleHeight(data.getHeight());
            int width = ScreenAdapter.requireInstance().scaleWidth(data.getWidth());
            int paddingBottom = ScreenAdapter.requireInstance().scaleHeight(data.getY());
            int paddingRight = ScreenAdapter.requireInstance().scaleWidth(data.getX());

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // Example: position 5 with x=20 and y=30 aligns bottom-right with bottomMargin =
            // scaled 30 and rightMargin = scaled 20. An unknown position adds no rules, so
            // RelativeLayout puts the view top-left at the given size.
            switch (data.getPosition()) {
                case 1:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.topMargin = paddingBottom;
                    lp.leftMargin = paddingRight;
                    break;
                case 2:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.bottomMargin = paddingBottom;
                    lp.leftMargin = paddingRight;
                    break;
                case 3:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.topMargin = paddingBottom;
                    lp.leftMargin = paddingRight;
                    break;
                case 4:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.topMargin = paddingBottom;
                    lp.rightMargin = paddingRight;
                    break;
                case 5:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.bottomMargin = paddingBottom;
                    lp.rightMargin = paddingRight;
                    break;
                default:
                    break;
            }

            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Built once and reused; it reads data when it runs, so a later bind loads the newer entity's
     * picture.
     */
    public Runnable loadImageTask;

    @Override
    public void onBeforeBind() {
        // Without an image view, nothing is loaded and no load result is reported.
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
                            Logger2.error("BasePayFloatView", "load onLoadFailed");
                            CornerAdManager.getInstance(context).isFloatAdReady();
                            cornerMark.setDsjFailReason(e.getMessage());
                            cornerMark.report(context, false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            cornerMark.markDsjReceived();

                            try {
                                String url = (String) model;
                            } catch (Exception e) {
                            }

                            // The display timer starts only if the manager's current ad is this
                            // same entity object, so a late load for a replaced ad does not start
                            // it; callback must be a PluginEngineWrapper.
                            if (callback != null) {
                                PluginEngineWrapper cornerMgr = (PluginEngineWrapper) callback;
                                CornerAdManager engine = cornerMgr.engine;
                                if (engine.currentAd == data) {
                                    CornerAdManager.startDisplayTimer(engine);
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
        // Posting to the image view runs the load on the UI thread after work already queued
        // there.
        imageView.post(loadImageTask);
    }

    public interface FloatAdViewCallback {
    }
}
