/*
 * An activity that shows either a web page or a video inside fl_content, chosen by the page type
 * in a serialized DataBean extra, with a countdown label overlaid in the top-right corner.
 * onCreate registers the container and itself in the PlaybackHost singleton and records the media
 * type there. It then configures either the PlayerManager/PlayerHolder singletons or
 * H5PlayerHolder. The lifecycle methods read that recorded type back to resume, pause or release
 * the same singleton objects. For "h5" pages, onResume starts a countdown that finishes the
 * activity, and onStop cancels it. onDestroy reports the page type and whether back was pressed to
 * TeaTracker.
 */
package com.ralredor.tvcore.viptip;

import app.core.PluginInvoker2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.login.entity.VipProduceReponse;
import com.ralredor.tvcore.player.MiniHost;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvcore.ui.BaseActivity;

import org.json.JSONObject;

import app.core.PlayerManager;
import app.core.PlaySurfaceListener;
import app.core.H5PlayerHolder;
import app.core.PlayerHolder;
import app.core.PlayerConfig;
import app.core.ScreenScaler;
import app.core.PlaybackHost;
import app.core.PlayStartTask;

public class VipTipActivity extends BaseActivity {
    public static final int initialValue = 0;
    /**
     * At most one timer is kept: startCountDown replaces it and onStop cancels and clears it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds, taken from the DataBean.
     */
    public int duration;
    public String jumpUrl;
    public String pageType;
    public TextView tipView;
    /**
     * Set only by onBackPressed and read in onDestroy for the tracking event.
     */
    public boolean backPressed = false;

    /**
     * Passed to PlayerManager as the playback callback; this anonymous instance overrides no
     * methods.
     */
    public PlaySurfaceListener playCallback = new PlaySurfaceListener() {
    };

    /**
     * Cancels any running timer first, so that repeated resumes never leave two timers updating
     * the label.
     */
    public final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Shows the full duration at once, before the timer's first tick.
        showRemainingTime(duration);
        // Converts seconds to milliseconds with a one-second interval; a duration of 10 gives a
        // 10000 ms timer.
        countDownTimer = new CountDownTimer(duration * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4987 ms left is shown as 4.
                int number = (int) (millisUntilFinished / 1000);
                showRemainingTime(number);
            }

            @Override
            public void onFinish() {
                // When the time runs out the activity closes itself, which leads through onStop
                // and onDestroy.
                finish();
            }
        };
        countDownTimer.start();
    }

    public void showRemainingTime(int remainingTime) {
        // The vip_back_tip resource is used as a format string, with the seconds passed as an int
        // argument.
        String timeString = String.format(getResources().getString(R.string.vip_back_tip), remainingTime);
        tipView.setText(timeString);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after the superclass handles back; onDestroy still sees it later.
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_tip);
        FrameLayout frameContent = findViewById(R.id.fl_content);
        Intent intent = getIntent();
        VipProduceReponse.DataBean dataBean = (VipProduceReponse.DataBean) intent.getSerializableExtra("data");
        // Without the extra, the activity closes before any playback or timer view is set up.
        if (dataBean == null) {
            finish();
            return;
        }
        pageType = dataBean.getPage_type();
        duration = dataBean.getDuration();
        jumpUrl = dataBean.getJump_url();

        PlaybackHost host = PlaybackHost.getInstance();
        host.container = frameContent;
        host.activity = this;
        PlaybackHost playbackHost = PlaybackHost.getInstance();
        String type = pageType;
        String url = jumpUrl;
        PlaySurfaceListener callback = playCallback;
        // The type is recorded on the shared host before the checks, because onResume, onStop and
        // onDestroy branch on this stored value rather than on pageType.
        playbackHost.mediaType = type;
        if (playbackHost.container != null && playbackHost.activity != null) {
            // "h5" loads the URL into a web view and "video" builds a native player; any other
            // type sets up no content, but the timer label is still added.
            if (!type.equals("h5")) {
                if (type.equals("video")) {
                    PlayerManager manager = PlayerManager.getInstance();
                    Context context = playbackHost.activity;
                    ViewGroup container = playbackHost.container;
                    manager.context = context;
                    manager.videoUrl = url;
                    manager.playCallback = callback;
                    manager.container = container;
                    // Gives a black background behind the video surface.
                    container.setBackgroundColor(context.getResources().getColor(R.color.black));
                    PlayerConfig playControl = new PlayerConfig(manager.context);
                    manager.playerController = playControl;
                    // The holder is built from the config's options and settings, then stored both
                    // on the manager and back on the config, so each can reach the other.
                    PlayerHolder createdHolder = manager.player = new PlayerHolder(context, playControl.options, playControl.settings, PluginInvoker2.getNeedRefreshRender());
                    manager.playerController.playerHolder = createdHolder;
                    // Clears the container before the video view is added at full size. The timer
                    // label is added at the end of onCreate, after this, so it sits above the
                    // video.
                    container.removeAllViews();
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(manager.player.videoView, params);
                    manager.player.videoView.setKeepScreenOn(true);
                    PlayerHolder playerHolder = manager.player;
                    PlayerConfig control = manager.playerController;
                    // All four listeners first point at the config. Then the prepared, completion
                    // and error listeners are replaced by the manager, so only buffering events
                    // still reach the config.
                    playerHolder.preparedListener = control;
                    playerHolder.bufferingListener = control;
                    playerHolder.errorListener = control;
                    playerHolder.completionListener = control;
                    MiniHost.setPlayControl(control);
                    PlayerHolder holder = manager.player;
                    holder.preparedListener = manager;
                    holder.completionListener = manager;
                    holder.errorListener = manager;
                    // With an empty URL, a fixed toast is shown and no start task is posted.
                    if (TextUtils.isEmpty(manager.videoUrl)) {
                        Toast.makeText(manager.context, "\u6e90\u5730\u5740\u65e0\u6548", Toast.LENGTH_SHORT).show();
                    } else {
                        // Posting to the container runs PlayStartTask on the UI thread after the
                        // current work, once the view has been added.
                        manager.container.post(new PlayStartTask(manager));
                    }
                }
            } else {
                H5PlayerHolder.getInstance().load(playbackHost.activity, playbackHost.container, url);
            }
        }

        // Inflated with no parent, so the layout params given below decide its placement:
        // top-right, with both margins taken from the height scale of 60.
        View view = LayoutInflater.from(this).inflate(R.layout.view_vip_tip_timer, null);
        tipView = view.findViewById(R.id.tv_tip_back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.topMargin = ScreenScaler.getInstance().scaleHeight(60);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleHeight(60);
        frameContent.addView(view, layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Branches on the type stored in PlaybackHost, which onCreate set from pageType.
        String type = PlaybackHost.getInstance().mediaType;
        if (!type.equals("h5")) {
            if (type.equals("video")) {
                PlayerManager manager = PlayerManager.getInstance();
                PlayerHolder holder = manager.player;
                if (holder != null) {
                    // Releases the video view and drops the manager's context, so the singleton no
                    // longer holds this activity.
                    holder.videoView.release();
                }
                manager.context = null;
            }
        } else {
            // Pauses and destroys the web view, then clears every reference the shared holder kept
            // to this screen.
            H5PlayerHolder h5Holder = H5PlayerHolder.getInstance();
            WebView webView = h5Holder.webView;
            if (webView != null) {
                webView.onPause();
                h5Holder.webView.destroy();
                h5Holder.webView = null;
            }
            h5Holder.context = null;
            h5Holder.activity = null;
            h5Holder.container = null;
        }

        // The catch-all keeps a JSON or tracker failure from escaping onDestroy. The status takes
        // one of two literal values depending on backPressed.
        try {
            JSONObject props = new JSONObject();
            props.put("type", pageType);
            props.put("status", backPressed ? "是" : "否");
            TeaTracker.track("new_user_gift_enter", props);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes whichever player this activity set up, skipping it if it was never created.
        String type = PlaybackHost.getInstance().mediaType;
        if (!type.equals("h5")) {
            if (type.equals("video")) {
                PlayerHolder holder = PlayerManager.getInstance().player;
                if (holder != null) {
                    holder.videoView.resume();
                }
            }
        } else {
            WebView webView = H5PlayerHolder.getInstance().webView;
            if (webView != null) {
                webView.onResume();
            }
        }

        // Each resume restarts the countdown from the full duration; stopping with 3 of 10 seconds
        // left and returning shows 10 again.
        if (pageType.equals("h5")) {
            startCountDown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String type = PlaybackHost.getInstance().mediaType;
        // Pauses the active player while the activity is not visible.
        if (!type.equals("h5")) {
            if (type.equals("video")) {
                PlayerHolder holder = PlayerManager.getInstance().player;
                if (holder != null) {
                    holder.videoView.pause();
                }
            }
        } else {
            WebView webView = H5PlayerHolder.getInstance().webView;
            if (webView != null) {
                webView.onPause();
            }
        }
        // Cancelling here stops the timer from finishing the activity while it is in the
        // background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
