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

/**
 * Exit-dialog ad view. It shows a background image and an optional action button that can start an
 * APK download with a progress bar.
 */
public class ExitAdView extends BaseAdView {

    public RelativeLayout promptLayout; // 定义问询的布局
    public RelativeLayout recommendLayout;
    public ExitRecommend recommend;
    public ImageView promptIcon;
    public ImageView bgImage;
    public Button actionButton;
    public ProgressBar progressBar;
    public DownloadCallback loadListener;
    public Animation pulseAnimation;

    public ExitAdView(Context context, ExitAdManager.ExitChannelListener listener) {
        super(R.layout.single_exit_ad, context, listener);
    }

    @Override
    public void bind(Object data) {
        // The view is reused across recommendations, so each bind resets the progress bar and the
        // prompt visibility before anything else.
        this.recommend = (ExitRecommend) data;
        progressBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        // Cleared first so the previous recommendation's image does not stay visible while the new
        // one loads.
        this.bgImage.setImageBitmap(null);
        UserDefinedUtils.loadImageWithListener(this.context, this.recommend.getBgPicUrl(), this.bgImage, (ImageLoadListener) null);

        // startPulse only runs while promptLayout is visible, which line 42 guarantees here.
        // Without a button, the prompt is hidden and no pulse starts.
        if (recommend.isShowBtn()) {
            startPulse();

            String mainText = recommend.getBtnText();
            String subText = recommend.getBtnSubText();
            SpannableString spannableString = buildButtonText(mainText, subText);

            this.actionButton.setText(spannableString);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initView() {
        this.bgImage = (ImageView) this.contentView.findViewById(R.id.iv_dialog_exit_bg);

        promptLayout = this.contentView.findViewById(R.id.relative_prompt_layout);
        recommendLayout = this.contentView.findViewById(R.id.relative_recommend);
        promptIcon = this.contentView.findViewById(R.id.iv_exit_prompt);
        actionButton = this.contentView.findViewById(R.id.btn_exit_prompt);

        progressBar = this.contentView.findViewById(R.id.pb_vertical);
        progressBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        // This cast assumes the listener is an ExitDialogFragment. On losing focus, focus moves to
        // its keyTargetView, or to the positive button if that is null.
        actionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (recommendLayout != null) {
                        recommendLayout.clearAnimation();
                        ((AnimationDrawable) promptIcon.getDrawable()).stop();
                    }
                } else {
                    ExitDialogFragment exitDialogFragment = (ExitDialogFragment) listener;
                    if (exitDialogFragment.keyTargetView != null) {
                        exitDialogFragment.keyTargetView.requestFocus();
                    } else {
                        exitDialogFragment.positiveButton.requestFocus();
                    }

                    // 进度条未显示时恢复提示动画
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        startPulse();
                    }
                }
            }
        });

        this.actionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are consumed. Up, down and right are swallowed so focus
                // cannot leave the button that way, while left and other keys pass through.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 拦截按键
                    return true;
                }
                return false;
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendLayout != null) {
                    recommendLayout.clearAnimation();
                    ((AnimationDrawable) promptIcon.getDrawable()).stop();
                }

                // Only status 3 switches the button to the "up" text, resets the progress bar to
                // 0, shows it and starts the download.
                int status = ((ExitAdManager) adController).handleButtonClick(recommend);
                if (status == 3) {

                    String mainText = recommend.getBtnUpText();
                    String subText = recommend.getBtnUpSubText();
                    SpannableString spannableString = buildButtonText(mainText, subText);

                    actionButton.setText(spannableString);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);

                    // Created once and reused for later clicks on this dialog.
                    if (loadListener == null) {
                        loadListener = new DownloadProgressListener(ExitAdView.this);
                    }

                    ((ExitAdManager) adController).downloadApk(recommend, loadListener);
                }
            }
        });
    }

    /**
     * Requires promptIcon's drawable to be an AnimationDrawable. It runs both the frame animation
     * and the scale pulse on recommendLayout, and does nothing while the prompt is hidden.
     */
    public final void startPulse() {
        // 如果推荐位被隐藏，则动画也隐藏
        if (promptLayout.getVisibility() != View.VISIBLE) return;

        ((AnimationDrawable) promptIcon.getDrawable()).start();

        // Built once and reused. It scales from 0.6 to 0.9 around the centre, 400 ms each way with
        // REVERSE, so one full pulse takes 800 ms and repeats effectively without end.
        if (pulseAnimation == null) {
            float startScale = 0.6f;
            float endScale = 0.9f;
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    startScale,
                    endScale,
                    startScale,
                    endScale,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );
            scaleAnimation.setDuration(400);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Integer.MAX_VALUE);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(2));

            pulseAnimation = scaleAnimation;
        }

        recommendLayout.startAnimation(pulseAnimation);
    }

    /**
     * Ready only while the prompt is shown. As a side effect, it takes focus for the button.
     */
    @Override
    public boolean isReady() {
        // 如果显示的是问询文案，则聚焦该按钮
        if (promptLayout.getVisibility() == View.VISIBLE) {
            actionButton.requestFocusFromTouch();
            return true;
        }

        return false;
    }

    /**
     * Null parts become empty. The size span starts at mainText.length(), so it covers the newline
     * and the subtitle. For example, "Install" plus "Free now" gives 16 chars with the span at
     * 7..16, and 8 > 5 selects the smaller p_23 size.
     */
    public final SpannableString buildButtonText(String mainText, String subText) {
        if (mainText == null) mainText = "";
        if (subText == null) subText = "";

        String finalText = mainText + "\n" + subText;
        SpannableString spannableString = new SpannableString(finalText);

        // 副标题较长时使用较小字号
        int subSize;
        if (subText.length() > 5) {
            subSize = ScreenAdapter.requireInstance().scaleSize(context.getResources().getDimension(R.dimen.p_23));
        } else {
            subSize = ScreenAdapter.requireInstance().scaleSize(context.getResources().getDimension(R.dimen.p_25));
        }

        spannableString.setSpan(new AbsoluteSizeSpan(subSize), mainText.length(), finalText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void detach() {
        // Stops both animations so they do not keep running after the view is detached.
        super.detach();
        if (recommendLayout != null) {
            recommendLayout.clearAnimation();
            ((AnimationDrawable) promptIcon.getDrawable()).stop();
        }
    }

}
