/*
 * Shows an exit recommendation inflated from the single_exit_ad layout: a background picture and
 * an optional action button with an animated icon and a pulsing surround. bindViews must run
 * before bind, because bind fills the views that bindViews looks up. A click passes the
 * recommendation to the ExitAdManager listener. For one result, the click switches the button to
 * download texts, shows a progress bar and starts a download that reports through a
 * DownloadCallback. When focus leaves the button, it returns to the owning ExitDialogFragment, and
 * the pulse restarts unless download progress is showing.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.ExitRecommend;

public class ExitRecommendView extends BaseAdView {
    public ExitRecommend recommend;

    public ImageView bgImage;
    public RelativeLayout promptLayout, recommendLayout;
    public ImageView iconView;
    public Button actionButton;
    public ProgressBar progressBar;
    public Animation pulseAnimation;
    /**
     * Created on the first download click and reused for every later download from this view.
     */
    public DownloadCallback4 progressCallback;

    public ExitRecommendView(Context context, ExitAdManager.ChannelChangeListener listener) {
        super(R.layout.single_exit_ad, context, listener);
    }

    @Override
    public void onHide() {
        // Removes the view from its container first, then stops the pulse and the icon animation
        // if the layout was found. Every cast in this class assumes the icon drawable is an
        // AnimationDrawable.
        container.removeView(view);
        if (recommendLayout != null) {
            recommendLayout.clearAnimation();
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
    }

    @Override
    public void bindViews() {
        this.bgImage = view.findViewById(R.id.iv_dialog_exit_bg);
        promptLayout = view.findViewById(R.id.relative_prompt_layout);
        recommendLayout = view.findViewById(R.id.relative_recommend);
        iconView = view.findViewById(R.id.iv_exit_prompt);
        actionButton = view.findViewById(R.id.btn_exit_prompt);
        progressBar = view.findViewById(R.id.pb_vertical);
        // Starting state is the prompt shown and progress hidden. bind resets the same pair for
        // each new recommendation.
        progressBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        actionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewHelper.trackFocusChange(v);
                // Gaining focus freezes both animations so the focused button stays still.
                if (hasFocus) {
                    if(recommendLayout != null){
                        recommendLayout.clearAnimation();
                        ((AnimationDrawable) iconView.getDrawable()).stop();
                    }
                } else {
                    // The owner must be an ExitDialogFragment. Focus goes to its restoreFocusView
                    // when one is set and to defaultFocusView otherwise.
                    ExitDialogFragment dialogFragment = (ExitDialogFragment) owner;
                    View focusView = dialogFragment.restoreFocusView;
                    if (focusView != null) {
                        focusView.requestFocus();
                    } else {
                        dialogFragment.defaultFocusView.requestFocus();
                    }
                    // Hiding the progress bar is what allows the pulse to resume, so no pulse runs
                    // while a download is in progress.
                    if (progressBar.getVisibility() != View.VISIBLE) startPulse();
                }
            }
        });
        actionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up, down and right presses are consumed so focus cannot move that way.
                    // Returning false passes every other key, including left, to the normal
                    // handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        return true;
                }
                return false;
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                if(recommendLayout != null){
                    recommendLayout.clearAnimation();
                    ((AnimationDrawable) iconView.getDrawable()).stop();
                }
                int what = ((ExitAdManager) listener).handleClick(recommend);
                // When handleClick returns 3, the button shows the recommendation's "up" texts,
                // the progress bar restarts from 0 and becomes visible, and the download begins.
                // Any other result leaves the view unchanged.
                if (what == 3) {
                    actionButton.setText(buildButtonText(recommend.getBtnUpText(), recommend.getBtnUpSubText()));
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    if (progressCallback == null)
                        progressCallback = new DownloadCallback(ExitRecommendView.this);
                    ((ExitAdManager) listener).downloadAd(recommend, progressCallback);
                }
            }
        });
    }

    @Override
    public boolean requestInitialFocus() {
        // The button takes focus only while the prompt is visible. Otherwise this returns false so
        // the caller can focus something else.
        if (promptLayout.getVisibility() == View.VISIBLE) {
            actionButton.requestFocusFromTouch();
            return true;
        }
        return false;
    }

    @Override
    public void bind(Object data) {
        recommend = ((ExitRecommend) data);
        progressBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        // Clears the previous bitmap so the old background is not shown while the new picture
        // loads.
        bgImage.setImageBitmap(null);
        Utils.loadImageSafely(context, recommend.getBgPicUrl(), bgImage);
        if (recommend.isShowBtn()) {
            startPulse();
            String text = recommend.getBtnText();
            String subText = recommend.getBtnSubText();
            actionButton.setText(buildButtonText(text, subText));
        } else {
            // Hiding the prompt also makes startPulse and requestInitialFocus do nothing for this
            // recommendation.
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins text and subText with a newline, treating null as empty, and sizes everything from the
     * end of text onward. For example, "Install" plus "Now" gives "Install\nNow" with the span
     * covering positions 7 to 11, so the newline and "Now" get the span's size. A null text starts
     * the span at 0, so the span covers the whole string.
     */
    public final SpannableString buildButtonText(String text, String subText) {
        StringBuilder builder = new StringBuilder();
        builder.append(text == null ? "" : text);
        builder.append("\n");
        builder.append(subText == null ? "" : subText);
        SpannableString ss = new SpannableString(builder.toString());
        int textSize;
        // A subText longer than 5 characters gets the smaller p_23 size. For example, "Get coins
        // now" has 13 characters and uses p_23, while "Free" has 4 and uses p_25. Both sizes pass
        // through ScreenScaler.
        if (subText != null && subText.length() > 5) {
            textSize = ScreenScaler.getInstance().scale(context.getResources().getDimension(R.dimen.p_23));
        } else {
            textSize = ScreenScaler.getInstance().scale(context.getResources().getDimension(R.dimen.p_25));
        }
        ss.setSpan(new AbsoluteSizeSpan(textSize), (text == null ? "" : text).length(), builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    public final void startPulse() {
        // Does nothing while the prompt is hidden, which also keeps recommendLayout from animating
        // behind a hidden button.
        if (promptLayout.getVisibility() != View.VISIBLE) return;
        ((AnimationDrawable) iconView.getDrawable()).start();
        // The animation is built once and reused. It scales from 0.6 to 0.9 around the centre over
        // 400 ms, reversing each pass with Integer.MAX_VALUE repeats.
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(0.6f, 0.9f, 0.6f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(400);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Integer.MAX_VALUE);
            pulseAnimation.setInterpolator(new DecelerateInterpolator(2f));
        }
        recommendLayout.startAnimation(pulseAnimation);
    }
}
