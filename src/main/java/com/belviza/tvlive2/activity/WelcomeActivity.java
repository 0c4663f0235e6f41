/*
 * Runs the start screen. Two threads queue channel loading and P2P start-up onto the activity's
 * handler while the logo shrinks and two lines fade in. When both the intro (animationDone) and
 * loading (finishedLoading) are done, the lines fade out, the logo zooms to reveal the video frame
 * and MainActivity opens. Either side may finish first, so each checks the other's flag. An update
 * check can show a dialog that holds the fade back until answered; while the screen is paused, the
 * update waits in pendingUpdate.
 */
package com.belviza.tvlive2.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.tvlive.base.service.P2PManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.dialog.ConfirmDialog;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.UpdateInfo;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.belviza.base.log.Logger;
import com.belviza.tvlive2.util.ChannelLoader;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.settings.AppSettings;
import com.umeng.analytics.MobclickAgent;

import com.belviza.base.ActivityStack;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.FileUtils;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;

import app.core.UpdateCheckListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动页，显示图标动画等，初始化ChannelManager
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * 是否处于前台
     */
    public static boolean resumed;
    FrameLayout logoFrame;
    ImageView tvImage;
    /**
     * Non-null from showUpdateDialog until the user declines. onKeyDown and fadeOutLines both look
     * at it.
     */
    ConfirmDialog updateDialog;
    TextView loadingText;
    boolean animationSkipped;
    /**
     * Set only on the reload path in onCreate. RelaunchRunnable clears it after a failed reload,
     * and scheduleLaunch posts nothing while it is false.
     */
    boolean needsRetry;
    boolean reporting = false;
    int pendingCount = 0;
    /**
     * Set by StartupCheckTask on its own thread and read in handler callbacks, hence atomic. It
     * turns true right after the P2P start is queued.
     */
    AtomicBoolean finishedLoading = new AtomicBoolean(false);
    /**
     * Set when the line fade-in ends; fadeOutLines returns early until then.
     */
    boolean animationDone = false;
    /**
     * Kept by onPause and onResume so that no dialog is shown while the screen is paused.
     */
    boolean paused;
    /**
     * An update that arrived while paused; onResume clears it and shows it.
     */
    UpdateInfo pendingUpdate;
    private FrameLayout videoFrame;
    private ImageView logoBackground;
    private ImageView welcomeLine1;
    private ImageView welcomeLine2;
    private TvLiveProgressBar progressBar;

    /**
     * Posts a reload after delayMillis, but only while needsRetry is set; onCreate passes 10 ms.
     */
    private void scheduleLaunch(long delayMillis) {
        if (needsRetry) {
            handler.postDelayed(new RelaunchRunnable(this), delayMillis);
        }
    }

    /**
     * 显示新版本信息对话框
     */
    private void showUpdateDialog(UpdateInfo info) {
        // While paused, the newest update replaces any held one and shows on the next onResume.
        if (paused) {
            pendingUpdate = info;
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        updateDialog = ConfirmDialog.newInstance();
        updateDialog.setAutoDismiss(false);
        if (updateDialog.isVisible()) {
            return;
        }

        // The title is the new-update text followed by the version. An empty message shows a
        // placeholder. Both button labels switch when the update is forced.
        updateDialog.setContent(getString(R.string.find_new_update) + info.version,
                TextUtils.isEmpty(info.message) ? getResources().getString(R.string.update_content_null)
                        : info.message,
                info.forceUpdate ? getString(R.string.force_update1) : getString(R.string.update),
                info.forceUpdate ? getString(R.string.force_update2) : getString(R.string.reminder_next_month), true);
        // A forced update can't be cancelled. Otherwise, cancelling runs UpdateCancelListener,
        // which acts like the negative button.
        updateDialog.setCancelable(!info.forceUpdate);
        updateDialog.setNegativeListener(new UpdateNegativeClickListener(this, info));
        updateDialog.setPositiveListener(new UpdatePositiveClickListener(this, info, ft));
        updateDialog.setCancelListener(new UpdateCancelListener(this, info));

        // A dialog still attached under the same tag is removed in the same transaction, so only
        // one update dialog remains.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("update_dialog");
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);
        ft.commit();
        updateDialog.show(getSupportFragmentManager(), "update_dialog");
    }

    private void startIntroAnimations() {
        playLogoScaleAnimation();
    }

    /**
     * Shrinks the logo frame and the TV image together to half size. The set starts one second
     * later through the handler.
     */
    private void playLogoScaleAnimation() {
        AnimatorSet scene1 = new AnimatorSet();
        scene1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator launcherScaleX = ObjectAnimator.ofFloat(logoFrame, "scaleX", 1.0f, .5f);
        ObjectAnimator launcherScaleY = ObjectAnimator.ofFloat(logoFrame, "scaleY", 1.0f, .5f);
        ObjectAnimator tvScaleX = ObjectAnimator.ofFloat(tvImage, "scaleX", 1.0f, .5f);
        ObjectAnimator tvScaleY = ObjectAnimator.ofFloat(tvImage, "scaleY", 1.0f, .5f);

        scene1.play(launcherScaleX).with(launcherScaleY).with(tvScaleX).with(tvScaleY);
        handler.postDelayed(new LogoAnimationStarter(this, scene1), 1000);

        // The listener is attached after the post but before the delayed start runs, so its end
        // callback is not missed.
        scene1.addListener(new LogoAnimatorListener(this));
    }

    /**
     * Both lines fade in over 1000 ms with one shared animation; fillAfter keeps them opaque once
     * it ends.
     */
    final void fadeInLines() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        welcomeLine1.startAnimation(fadeIn);
        welcomeLine2.startAnimation(fadeIn);
        welcomeLine1.setVisibility(View.VISIBLE);
        welcomeLine2.setVisibility(View.VISIBLE);

        fadeIn.setAnimationListener(new LinesFadeInListener(this));
    }

    final void fadeOutLines() {
        // Only the intro flag is checked here. Most callers check or set finishedLoading first,
        // and a visible update dialog also holds the fade back until the user answers.
        if (!animationDone) {
            return;
        }

        if (animationSkipped || (updateDialog != null && updateDialog.isVisible())) {
            return;
        }

        // Fades the TV image and both lines out over 500 ms and hides the loading text; when the
        // fade ends, FadeOutListener starts showVideoIntro.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        tvImage.startAnimation(fadeOut);
        welcomeLine1.startAnimation(fadeOut);
        welcomeLine2.startAnimation(fadeOut);
        loadingText.setVisibility(View.INVISIBLE);
        fadeOut.setAnimationListener(new FadeOutListener(this));
    }

    final void showVideoIntro() {
        // animate logo to fill screen
        AnimatorSet zoomLauncher = new AnimatorSet();
        // Scales the logo frame from half size to 5.5, eleven times larger, over 500 ms, while its
        // background fades out in 250 ms.
        zoomLauncher.playTogether(ObjectAnimator.ofFloat(logoFrame, "scaleX", 0.5f, 5.5f),
                ObjectAnimator.ofFloat(logoFrame, "scaleY", 0.5f, 5.5f));
        zoomLauncher.setDuration(500).start();
        // fade out logo background
        Animation fade = new AlphaAnimation(1, 0);
        fade.setDuration(250);
        fade.setFillAfter(true);
        logoBackground.startAnimation(fade);
        // fade in video
        fade = new AlphaAnimation(0, 1);
        fade.setDuration(500);
        fade.setFillAfter(true);
        videoFrame.startAnimation(fade);
        videoFrame.setVisibility(View.VISIBLE);
        // When the video frame is fully shown, VideoFadeInListener checks the channels and opens
        // MainActivity.
        fade.setAnimationListener(new VideoFadeInListener(this));
    }

    final void startP2PService() {
        Logger.debug(getLocalClassName() + " start P2P");
        // Queued on the handler, so the P2P start runs later through the handler rather than
        // inside this call.
        handler.post(new StartP2PRunnable(this));
    }

    final void initServices() {
        // Sets up the channel manager on category 0 and loads the channels. If P2P start-up has
        // already finished, it fades out at once; otherwise StartupCheckTask or the end of the
        // line fade-in does so.
        ChannelManager channelManager = ChannelManager.getInstance();
        channelManager.init(this);

        channelManager.setCurrentCategory(0);

        AppSettings.getInstance(this);

        ChannelLoader.load(this);

        if (finishedLoading.get()) {
            fadeOutLines();
        }
    }

    @Override
    protected void initViews() {
        logoFrame = (FrameLayout) findView(R.id.frame_welcome_logo);
        welcomeLine1 = (ImageView) findView(R.id.iv_welcome_line1);
        welcomeLine2 = (ImageView) findView(R.id.iv_welcome_line2);
        // The lines, the video frame and the loading text start invisible; their fade-ins or
        // callbacks show them later.
        welcomeLine1.setVisibility(View.INVISIBLE);
        welcomeLine2.setVisibility(View.INVISIBLE);

        tvImage = (ImageView) findView(R.id.iv_welcome_tv);
        videoFrame = (FrameLayout) findView(R.id.frame_welcome_video);
        videoFrame.setVisibility(View.INVISIBLE);

        logoBackground = (ImageView) findView(R.id.iv_welcome_logo_bg);
        progressBar = (TvLiveProgressBar) findView(R.id.pb_welcome);
        loadingText = (TextView) findView(R.id.tv_welcome_loading);
        loadingText.setVisibility(View.INVISIBLE);

        // The intro starts last, after every view it animates has been looked up.
        startIntroAnimations();
    }

    /**
     * 退出应用，停P2P
     */
    public void exitApp() {
        // P2P is stopped through the manager before the screen finishes; 300 ms later ExitRunnable
        // finishes every screen on the activity stack.
        P2PManager.getInstance(getApplicationContext()).stop();
        finish();
        getApplication().onTerminate();
        handler.postDelayed(new ExitRunnable(this), 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ArrayList<Channel> channels = ChannelManager.getInstance().getChannels();
        // MainActivity.instance is set but no channels are loaded, so the intro is skipped and a
        // reload is tried. Only loadingText is looked up, because RelaunchRunnable touches no
        // other view.
        if (MainActivity.instance != null && (channels == null || channels.size() == 0)) {
            needsRetry = true;
            loadingText = (TextView) findView(R.id.tv_welcome_loading);
            scheduleLaunch(10);
            return;
        }
        MobclickAgent.updateOnlineConfig(this);
        initViews();
        // Neither thread does the work itself: StartupTask posts initServices, and
        // StartupCheckTask posts the P2P start and a fadeOutLines.
        new Thread(new StartupTask(this)).start();
        new Thread(new StartupCheckTask(this)).start();
        //检查版本更新
        if (NetworkUtils.isNetworkAvailable(this)) {
            // REMIND_UPDATE_TIME holds epoch milliseconds as a string. A missing, empty or
            // unparseable value leaves 0, so the check runs. A value set 30 days ahead skips the
            // check until then.
            long remindTime = 0;
            try {
                String remindTimeStr = prefs.getString("REMIND_UPDATE_TIME");
                if (!TextUtils.isEmpty(remindTimeStr)){
                    remindTime = Long.parseLong(remindTimeStr);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (System.currentTimeMillis() > remindTime) {
                // The check runs only with a network and only once the remind time has passed; it
                // uses the shared thread pool.
                new CheckUpdateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without an update dialog every key is consumed, back included, so keys do nothing during
        // the intro. With a dialog, back exits the app and other keys get the default handling.
        if (updateDialog != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitApp();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is static and stays true from onResume until onStop, not onPause.
        resumed = true;
        paused = false;
        // paused is already false here, so showUpdateDialog shows the held update instead of
        // storing it again.
        if (pendingUpdate != null) {
            UpdateInfo info = pendingUpdate;
            pendingUpdate = null;
            showUpdateDialog(info);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    // ---- Helpers of the start screen: its animation steps, start-up tasks and update dialog. ----

    /**
     * Loads the channel list again; the live screen opens when there are channels.
     */
    static class RelaunchRunnable implements Runnable {
        private final WelcomeActivity activity;

        RelaunchRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Reloads the channels. With at least one channel it opens MainActivity and finishes.
            // Otherwise it stops retrying and shows the no-channels text.
            ChannelLoader.load(activity);
            if (ChannelManager.getInstance().getChannelCount() > 0) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } else {
                activity.needsRetry = false;
                activity.loadingText.setText(R.string.no_channels);
                activity.loadingText.setVisibility(View.VISIBLE);
            }
        }
    }

    static class LogoAnimationStarter implements Runnable {
        private final AnimatorSet animatorSet;

        LogoAnimationStarter(WelcomeActivity activity, AnimatorSet animatorSet) {
            this.animatorSet = animatorSet;
        }

        @Override
        public void run() {
            // Starts the set it was given; the activity passed in is not kept.
            animatorSet.start();
        }
    }

    /**
     * The logo has shrunk: the lines fade in.
     */
    static class LogoAnimatorListener extends AnimatorListenerAdapter {
        private final WelcomeActivity activity;

        LogoAnimatorListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Called when the shrink ends, which happens one second plus the set's duration after
            // the intro began.
            activity.fadeInLines();
        }
    }

    /**
     * The lines are in: the intro is done, and the screen fades out when loading has finished.
     */
    static class LinesFadeInListener implements Animation.AnimationListener {
        private final WelcomeActivity activity;

        LinesFadeInListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The intro is marked done before loading is checked. If loading is still running, its
            // later fadeOutLines passes the intro check.
            activity.animationDone = true;
            if (activity.finishedLoading.get()) {
                activity.fadeOutLines();
            } else {
                activity.loadingText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    static class FadeOutListener implements Animation.AnimationListener {
        private final WelcomeActivity activity;

        FadeOutListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs after the TV image and both lines have faded out.
            activity.showVideoIntro();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The intro has ended: the live screen opens on the loaded channels.
     */
    static class VideoFadeInListener implements Animation.AnimationListener {
        private final WelcomeActivity activity;

        VideoFadeInListener(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Calls run directly, not through scheduleLaunch, so it runs whatever needsRetry
            // holds.
            new RelaunchRunnable(activity).run();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Loads the channel list and the settings.
     */
    static class StartupTask implements Runnable {
        private final WelcomeActivity activity;

        StartupTask(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Only posts initServices to the activity's handler; the thread does nothing else.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.initServices();
                }
            });
        }
    }

    /**
     * Starts the P2P engine; loading is done then, and the screen fades out once the intro has
     * ended.
     */
    static class StartupCheckTask implements Runnable {
        private final WelcomeActivity activity;

        StartupCheckTask(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.startP2PService();
            // Set right after the P2P start is queued, not after the start completes.
            activity.finishedLoading.set(true);
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted after the flag is set, so if the intro is already done, the screen
                    // fades out from here.
                    activity.fadeOutLines();
                }
            });
        }
    }

    static class StartP2PRunnable implements Runnable {
        private final WelcomeActivity activity;

        StartP2PRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Starts P2P through the app-wide manager, using the application context.
            P2PManager.getInstance(activity.getApplicationContext()).start();
        }
    }

    /**
     * Asks the update server whether a newer version is out; if so the update dialog shows.
     */
    static class CheckUpdateTask extends AsyncTask<Void, Void, Void> implements UpdateCheckListener {
        private final WelcomeActivity activity;

        CheckUpdateTask(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing runs in the background here. The request is made from onPostExecute, and
            // UpdateAgent reports back through this listener.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            UpdateAgent.requestServerUpdate(activity, this, false);
        }

        @Override
        public void onSuccess(app.core.UpdateInfo info) {
            // Only a higher version code shows the dialog; for example, 12 from the server against
            // 11 installed. Equal codes are ignored, and so are replies that arrive after the
            // activity starts finishing.
            if (info instanceof AppUpdateInfo && !activity.isFinishing()
                    && ((AppUpdateInfo) info).getVersionCode() > AppUtils.getVersionCode(activity)) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) info;
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.version = appUpdateInfo.getVersion();
                updateInfo.message = appUpdateInfo.getMsg();
                updateInfo.url = appUpdateInfo.getUrl();
                updateInfo.forceUpdate = appUpdateInfo.isForceUpdate();
                activity.showUpdateDialog(updateInfo);
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.error("WelcomeActivity", "check update", e);
        }
    }

    /**
     * Update: the new version is downloaded by the update screen's download service.
     */
    static class UpdatePositiveClickListener implements View.OnClickListener {
        private final WelcomeActivity activity;
        private final UpdateInfo info;

        UpdatePositiveClickListener(WelcomeActivity activity, UpdateInfo info, FragmentTransaction ft) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Creates the apk directory if it is missing; mkdir creates only the last level. If no
            // directory is returned, no save path is sent.
            File dir = FileUtils.getInternalDir(activity, "apk");
            if (dir != null && !dir.exists()) {
                dir.mkdir();
            }
            Intent intent = new Intent();
            // The download service is addressed by its class name in this package, with an
            // explicit action.
            intent.setClassName(activity, "com.belviza.launcher.service.DownloadService");
            intent.setAction("com.belviza.download");
            intent.putExtra("FILE_URL", info.url);
            // The version is trimmed, so a version 2.1 with spaces around it gives the name
            // tvlive2.1; a null version gives tvlive.
            intent.putExtra("FILE_NAME", "tvlive" + (info.version == null ? "" : info.version.trim()));
            intent.putExtra("FILE_MD5", "");
            if (dir != null) {
                intent.putExtra("SAVE_FILE_PATH", dir.getAbsolutePath());
            }
            activity.startService(intent);
            // The dialog stays up because auto-dismiss is off; only the loading text appears.
            activity.loadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not now: asked again in a month. A forced update can't be put off: the program closes.
     */
    static class UpdateNegativeClickListener implements View.OnClickListener {
        private final WelcomeActivity activity;
        private final UpdateInfo info;

        UpdateNegativeClickListener(WelcomeActivity activity, UpdateInfo info) {
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // A forced update can't be put off, so declining it exits the app.
            if (info.forceUpdate) {
                activity.exitApp();
                return;
            }
            // 30L keeps the product in long arithmetic: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000
            // ms, which is above the int maximum of 2,147,483,647.
            activity.prefs.putString("REMIND_UPDATE_TIME",
                    String.valueOf(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
            activity.updateDialog.dismissAllowingStateLoss();
            // Clearing the field lets fadeOutLines and onKeyDown treat the dialog as gone, so the
            // intro continues.
            activity.updateDialog = null;
            activity.fadeOutLines();
        }
    }

    static class UpdateCancelListener implements DialogInterface.OnCancelListener {
        private final UpdateNegativeClickListener negative;

        UpdateCancelListener(WelcomeActivity activity, UpdateInfo info) {
            negative = new UpdateNegativeClickListener(activity, info);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Passes a null view; the negative listener never reads it.
            negative.onClick(null);
        }
    }

    /**
     * After the exit: the program's other screens close too.
     */
    static class ExitRunnable implements Runnable {
        ExitRunnable(WelcomeActivity activity) {
        }

        @Override
        public void run() {
            // Loops over a copy, so changes to the stack's own list while screens finish don't
            // affect the loop.
            for (Activity screen : new ArrayList<Activity>(ActivityStack.getInstance().getActivities())) {
                screen.finish();
            }
        }
    }
}
