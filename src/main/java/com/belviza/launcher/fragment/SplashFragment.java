/*
 * Runs the splash screen as a chain of animations, each started from the end callback of the one
 * before. After one second the logo shrinks and moves up, and the name and slogan fade in.
 * fadeOutSplash then polls every 100 ms until the update check has set updateState and, when that
 * state is 1, until onDataReady is called. After that the logo center and texts fade out, the logo
 * zooms and the host's SplashListener is told the splash is over. Static hooks let package code
 * run the update check and show the dialog.
 */
package com.belviza.launcher.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belviza.base.log.Logger;
import com.belviza.launcher.manager.BackgroundManager;
import com.belviza.launcher.manager.LauncherManager;
import com.belviza.launcher.manager.StartupTasks;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.fragment.BaseFragment;
import com.belviza.tvlive2.update.UpdateResponse;
import com.belviza.base.util.PrefStore;

/**
 * @Title: SplashFragment.java
 * @Description: 启动界面的Fragment
 */
public class SplashFragment extends BaseFragment {
    /** splash界面背景图 */
    private ImageView adView;
    /** splash界面的logo背景图 */
    private FrameLayout logoBgLayout;
    /** splash logo 框架布局 */
    private FrameLayout logoLayout;
    /** 启动界面的logo图 */
    private ImageView logoFrame;
    /** 启动界面的logo图中间圆形图 */
    private ImageView logoCenter;
    private ImageView appNameView;
    private ImageView sloganView;
    /**
     * Created in onCreateView on the main thread; every delayed step of the sequence is posted
     * here.
     */
    Handler handler;
    /**
     * The host activity, set in onAttach and cleared in onDetach; the last step skips finishing
     * while this is null.
     */
    private SplashListener listener;
    private LauncherManager launcherManager;

    /** 存放数据是否已经准备完毕 */
    private volatile boolean dataReady;
    /**
     * 更新检查的状态，-1表示尚未得到结果
     */
    volatile int updateState;

    /** 供外部任务判断是否需要更新 */
    static boolean isUpdateNeeded(SplashFragment fragment, UpdateResponse response) {
        // Package-level bridge so code outside this class can reach the private check.
        return fragment.shouldUpdate(response);
    }

    /** 供外部任务显示更新对话框 */
    static void promptUpdate(SplashFragment fragment, UpdateResponse response) {
        fragment.showUpdateDialog(response);
    }

    /**
     * 是否需要更新
     * <li>
     * 1.强制更新一定需要
     * <li>
     * 2.下一次的版本号与现在的版本号不一致,需要更新
     * <li>
     * 3.已超过提醒更新的时间,需要更新
     */
    private boolean shouldUpdate(UpdateResponse response) {
        boolean result = false;
        // A forced update skips the stored preferences entirely.
        if (response.isForceUpdate()) {// 强制更新
            result = true;
        } else {
            // Both values read below come from the "LIVE_CONFIG" preferences.
            PrefStore config = new PrefStore(context, "LIVE_CONFIG");
            String nextVersionName =
                config.getString("NEXT_VERSION_NAME");
            nextVersionName = nextVersionName.trim();
            // The response version is trimmed only for the emptiness test; the equality test
            // compares it untrimmed against the trimmed stored name, so any differing non-blank
            // version asks for an update.
            if (!TextUtils.isEmpty(response.getVersion().trim())
                && !TextUtils.equals(response.getVersion(), nextVersionName)) {
                result = true;
            } else {
                // Same version as stored: prompt again only once the stored remind time, in epoch
                // milliseconds, has passed.
                long lastRemindUpdateTime = 0;
                String time = config.getString("REMIND_UPDATE_TIME");
                try {
                    if (!TextUtils.isEmpty(time)) {
                        lastRemindUpdateTime = Long.parseLong(time);
                    }
                } catch (NumberFormatException e) {
                    // An unparsable stored time is logged and treated as 0, as is a missing one,
                    // so either case asks for an update because the current time is later.
                    Logger.error("SplashFragment", "", e);
                }
                long currentTime = System.currentTimeMillis();
                result = currentTime > lastRemindUpdateTime;
            }
        }
        return result;
    }

    private void loadBackground(View view) {
        final String backgroundPath =
            BackgroundManager.getInstance().getBackgroundPath();
        // With no configured path, the layout's own background stays.
        if (TextUtils.isEmpty(backgroundPath)) {
            Logger.debug("SplashFragment", "不许切换背景图片");
            return;
        }
        // createFromPath returns null when the file cannot be decoded, which clears the
        // background.
        Drawable drawable = Drawable.createFromPath(backgroundPath);
        adView.setBackgroundDrawable(drawable);
    }

    private void showUpdateDialog(UpdateResponse updateResponse) {
        Bundle args = new Bundle();
        // The response reaches the dialog fragment through its arguments under "UPDATE_RESPONSE".
        args.putSerializable("UPDATE_RESPONSE", updateResponse);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment =
            FragmentFactory.getInstance().createFragment(2);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the dialog appear even when this runs after the activity
        // has saved its state, at the cost of the transaction not being restored.
        transaction
            .replace(R.id.frame_update_launcnher_dialog_container, fragment)
            .commitAllowingStateLoss();
    }

    /** 播放logo的缩放动画 */
    private void playLogoAnimation() {
        AnimatorSet logoScaleDown = new AnimatorSet();
        logoScaleDown.setInterpolator(new DecelerateInterpolator());
        // All four scale animations run together from full size to half; the set has no explicit
        // duration, so the animator default applies, and half size is where zoomOutLogo starts.
        logoScaleDown.play(ObjectAnimator.ofFloat(logoLayout, "scaleX", 1f, 0.5f))
                .with(ObjectAnimator.ofFloat(logoLayout, "scaleY", 1f, 0.5f))
                .with(ObjectAnimator.ofFloat(logoCenter, "scaleX", 1f, 0.5f))
                .with(ObjectAnimator.ofFloat(logoCenter, "scaleY", 1f, 0.5f));
        logoScaleDown.addListener(new ScaleDownListener(this));
        // The scale-down starts one second after the splash appears; ScaleDownRunnable drops it if
        // the fragment is no longer added by then.
        handler.postDelayed(new ScaleDownRunnable(this, logoScaleDown), 1000);
    }

    /**
     * @Title: moveLogoUp
     * @Description: 播放logo向上平移的动画
     * @return void
     */
    final void moveLogoUp() {
        int resid =
            (int) context.getResources().getDimension(R.dimen.p_120);
        // The p_120 dimension is converted to pixels and passed through ScaleManager before it is
        // used as the upward offset.
        int moveHeight = ScaleManager.getInstance().scaleSize(resid);
        ObjectAnimator logoMoveUp =
            ObjectAnimator.ofFloat(logoLayout, "translationY", 0, -moveHeight);
        ObjectAnimator logoCenterMoveUp =
            ObjectAnimator.ofFloat(logoCenter, "translationY", 0, -moveHeight);

        // Both moves share duration and interpolator, so the listener on logoMoveUp alone marks
        // the end of both.
        logoMoveUp.setDuration(400);
        logoMoveUp.setInterpolator(new DecelerateInterpolator());
        logoCenterMoveUp.setDuration(400);
        logoCenterMoveUp.setInterpolator(new DecelerateInterpolator());

        logoMoveUp.addListener(new TranslateEndListener(this));
        logoMoveUp.start();
        logoCenterMoveUp.start();
    }

    final void showNameAndSlogan() {
        // One animation object drives both views, so they fade in in step and a single listener
        // covers both; fillAfter keeps them opaque afterwards.
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(1000);
        alpha.setFillAfter(true);
        appNameView.startAnimation(alpha);
        sloganView.startAnimation(alpha);
        // bindViews made these views invisible, and they must be visible for the fade-in to show.
        appNameView.setVisibility(View.VISIBLE);
        sloganView.setVisibility(View.VISIBLE);
        alpha.setAnimationListener(new FadeInListener(this));
    }

    /**
     * @Title: fadeOutSplash
     * @Description: 将logo中心图、应用名称和标语的透明度由1变为0
     * @return void
     */
    final void fadeOutSplash() {
        // -1 means the update check has no result yet, so the gate tries again in 100 ms.
        if (this.updateState == -1) {
            handler.postDelayed(new RetryRunnable(this), 100);
        } else if (this.updateState == 1 && !dataReady) {
            handler.postDelayed(new DelayedFinishRunnable(this), 100);
        } else {
            // fillAfter keeps the three views transparent after the 500 ms fade.
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);

            logoCenter.startAnimation(alphaAnimation);
            appNameView.startAnimation(alphaAnimation);
            sloganView.startAnimation(alphaAnimation);

            alphaAnimation.setAnimationListener(new FadeOutListener(this));
        }
    }

    /**
     * @Title: zoomOutLogo
     * @Description: logo放大动画
     * @return void
     */
    final void zoomOutLogo() {
        // 实现logo图放大动画
        ObjectAnimator logoScaleUpX =
            ObjectAnimator.ofFloat(logoLayout, "scaleX", 0.5f, 5.5f);
        // Starting at 0.5 matches the end of the scale-down, so the logo grows without a jump, to
        // eleven times that size.
        ObjectAnimator logoScaleUpY =
            ObjectAnimator.ofFloat(logoLayout, "scaleY", 0.5f, 5.5f);
        AnimatorSet logoScaleUp = new AnimatorSet();
        logoScaleUp.playTogether(logoScaleUpX, logoScaleUpY);
        logoScaleUp.setDuration(500).start();

        // 实现logo图的部分内容淡出动画
        AlphaAnimation frameFadeOutAlpha = new AlphaAnimation(1, 0);
        // The frame fades out in half the time the zoom takes.
        frameFadeOutAlpha.setDuration(250);
        frameFadeOutAlpha.setFillAfter(true);
        logoFrame.startAnimation(frameFadeOutAlpha);

        // 实现logo底的渐显动画
        AlphaAnimation logoBgFadeInAlpha = new AlphaAnimation(0f, 1f);
        logoBgFadeInAlpha.setDuration(500);
        logoBgFadeInAlpha.setFillAfter(true);
        logoBgLayout.startAnimation(logoBgFadeInAlpha);
        // logoBgLayout is shown only now; its 500 ms fade-in ends together with the zoom and
        // carries the listener that ends the splash.
        logoBgLayout.setVisibility(View.VISIBLE);

        logoBgFadeInAlpha.setAnimationListener(new ZoomOutListener(this));
    }

    protected void initData() {
        // Both flags are reset before any step can read them, so fadeOutSplash waits for fresh
        // results.
        dataReady = false;// 存放数据是否已经准备完毕
        updateState = -1;

        playLogoAnimation();

        // THREAD_POOL_EXECUTOR lets the config load run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        new ConfigLoadTask(this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        launcherManager =
            LauncherManager.getInstance(context);
        launcherManager.initialize();
    }

    protected void bindViews(View view) {
        logoLayout = (FrameLayout) findView(view, R.id.frame_splash_logo_layout);
        adView = (ImageView) findView(view, R.id.iv_splash_ad);
        logoBgLayout = (FrameLayout) findView(view, R.id.frame_splash_logo_bg);
        logoFrame = (ImageView) findView(view, R.id.iv_splash_logo_frame);
        logoCenter = (ImageView) findView(view, R.id.iv_splash_logo_center);
        appNameView = (ImageView) findView(view, R.id.iv_splash_app_name);
        sloganView = (ImageView) findView(view, R.id.iv_splash_app_slogan);
        // Hidden until showNameAndSlogan fades them in.
        appNameView.setVisibility(View.INVISIBLE);
        sloganView.setVisibility(View.INVISIBLE);

        loadBackground(view);
    }

    public void onDataReady() {
        dataReady = true;// 存放数据是否已经准备完毕
    }

    public void finishSplash() {
        listener.onSplashFinished();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SplashListener; any other activity makes this cast
        // throw ClassCastException.
        listener = (SplashListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Made before initData, which posts the delayed scale-down to it; the Handler binds to the
        // main looper because onCreateView runs on the main thread.
        handler = new Handler();
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        bindViews(view);
        initData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        Logger.debug("SplashFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        StartupTasks tasks = new StartupTasks(context);
        // Startup tasks are prepared and then run on every onStart, including each return after
        // the fragment was stopped.
        tasks.prepare();
        tasks.run();
    }

    /**
     * Starts the logo's scale-down.
     */
    static class ScaleDownRunnable implements Runnable {
        private final SplashFragment fragment;
        private final AnimatorSet animator;

        ScaleDownRunnable(SplashFragment fragment, AnimatorSet animator) {
            this.fragment = fragment;
            this.animator = animator;
        }

        @Override
        public void run() {
            // Skips the animation when the fragment was removed during the one-second delay.
            if (fragment.isAdded()) {
                animator.start();
            }
        }
    }

    /** Scaled down: the logo moves up. */
    static class ScaleDownListener extends AnimatorListenerAdapter {
        private final SplashFragment fragment;

        ScaleDownListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            fragment.moveLogoUp();
        }
    }

    /** Moved up: the name and slogan fade in. */
    static class TranslateEndListener extends AnimatorListenerAdapter {
        private final SplashFragment fragment;

        TranslateEndListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            fragment.showNameAndSlogan();
        }
    }

    /** Base of the view-animation listeners that only act at the end. */
    abstract static class EndListener implements Animation.AnimationListener {
        /**
         * Start and repeat need no action, so subclasses implement only onAnimationEnd.
         */
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** Name and slogan shown: the splash fades out (when the update check and data allow). */
    static class FadeInListener extends EndListener {
        private final SplashFragment fragment;

        FadeInListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.fadeOutSplash();
        }
    }

    /** No update result yet: asks again. */
    static class RetryRunnable implements Runnable {
        private final SplashFragment fragment;

        RetryRunnable(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Re-enters the gate, which keeps posting this runnable until updateState is set.
            fragment.fadeOutSplash();
        }
    }

    /** The data is not ready yet: asks again. */
    static class DelayedFinishRunnable implements Runnable {
        private final SplashFragment fragment;

        DelayedFinishRunnable(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Re-enters the gate, so polling goes on every 100 ms until onDataReady is called.
            fragment.fadeOutSplash();
        }
    }

    /** Faded out: the logo zooms out. */
    static class FadeOutListener extends EndListener {
        private final SplashFragment fragment;

        FadeOutListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.zoomOutLogo();
        }
    }

    /** Zoomed out: the splash is over. */
    static class ZoomOutListener extends EndListener {
        private final SplashFragment fragment;

        ZoomOutListener(SplashFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The listener is null after onDetach, so a fragment detached mid-animation ends
            // without calling the host.
            if (fragment.listener != null) {
                fragment.finishSplash();
            }
        }
    }
}
