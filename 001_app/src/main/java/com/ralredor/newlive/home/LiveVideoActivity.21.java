package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralredor.newlive.channel.ChannelBackgroundView;
import com.ralredor.newlive.load.FullScreenLoadingView;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import common.SoundController;
import common.ActivityCallback;
import common.PlayerListener;
import common.ResumeManager;
import common.PlaybackInterface;
import common.ChannelEventListener;
import common.StartupHelper;
import common.AppLogger;
import common.NetworkUtils;
import common.AdPresenter;
import common.ChannelListener;
import common.ForegroundFlag;
import common.PlaySourceManager;
import common.NoticeUtils;
import common.LifecycleListener;
import common.PlayerEventListener;
import common.ToastUtils;
import common.DialogManager;
import common.ChannelSwitcher;
import common.PlayerStateListener;
import common.PlayerController;
import common.PlayerCallback;
import common.PlayerState;
import common.MemberListener;
import common.ConnectionListener;
import common.ViewListener;
import common.LifecycleCallback;
import common.EpgManager;
import common.GestureArea;
import common.NetworkProbe;
import common.ChannelInfoProvider;
import common.TimeManager;

public class LiveVideoActivity extends BasePushActivity implements PlayerController.ChannelPlayListener, PlayerController.PlayStateListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.PlayErrorListener, PlayerController.PlayProgressListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.PlaySourceListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {
    public boolean hasStarted;
    public boolean isActivityPaused;
    public long lastKeyTime;
    public FullScreenLoadingView fullScreenLoadingView;
    public LinearLayout bottomTipLayout;
    public View menuLayer;
    public View tipLayer;
    public boolean isFromPush;
    public String pushChannelId;
    public ChannelBackgroundView channelBackgroundView;
    public AdPresenter adPresenter;
    public ChannelSwitcher channelSwitcher;
    public HomeKeyReceiver homeKeyReceiver;
    public PayChannelAdView payChannelAdView;
    public DialogManager dialogManager;
    public AdJump adJump;
    public BuglyUpgradeReceiver buglyReceiver;
    public Animation fadeAnimation;
    public FrameLayout rootLayout;
    public String launchSource;
    public FrameLayout playerContainer;
    public View maskView;
    public TextView timeView;
    public FrameLayout menuContainer;
    public FrameLayout adContainer;
    public EpgManager epgManager;
    public View focusView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public long resumeTime;
    public FrameLayout floatContainer;
    public TextView networkSpeedView;
    public TextView channelNumberView;
    public VoiceBindReceiver voiceBindReceiver;
    public FrameLayout pauseAdContainer;
    public TextView channelNameView;
    public boolean isChannelNumberInput;
    public TextView tipView;
    public Handler handler;
    public boolean isInForeground;
    public FrameLayout exitAdContainer;
    public boolean isFirstPlay;
    public ImageView logoView;
    public boolean isLoadingShown;
    public GestureDetector gestureDetector;
    public PlayerActionReceiver playerActionReceiver;
    public boolean isFullScreen;
    public boolean isFirstLaunch = true;
    public volatile boolean isReleased = false;
    public volatile boolean isPlayerReady = false;
    public long lastBackPressTime = 0L;
    /**
     * TimerTasks such as ChannelSwitchTask run on this timer's single background thread, never on
     * the UI thread.
     */
    public final Timer timer = new Timer();
    public boolean hasShownAdBlock = false;
    public boolean isChannelChanging = false;
    public String pendingChannelId = null;
    public int channelNumberLimit = 60;
    public boolean isAdPlaying = false;
    public ExitReceiver exitReceiver = null;
    public boolean isFocusLocked = false;

    /**
     * Holds the activity only weakly, so this provider never keeps a finished activity alive. The
     * playback callbacks are intentionally empty.
     */
    public static final class ActivityChannelInfoProvider implements ChannelInfoProvider {
        public WeakReference<LiveVideoActivity> activityRef;

        public ActivityChannelInfoProvider(LiveVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public PlayerState getChannelInfo() {
            // Returns null when the activity has been collected, the page has no state, or no
            // channel is current. Otherwise it writes the channel's name, icon and id into the
            // page's own PlayerState and returns that same object.
            if (activityRef != null && activityRef.get() != null) {
                PlayerState playerState = activityRef.get().getPageInfo();
                ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
                if (channel != null && playerState != null) {
                    playerState.name = channel.getName();
                    playerState.icon = channel.getIcon();
                    playerState.id = channel.getId();
                    return playerState;
                }
            }
            return null;
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onErrorChange(int error) {
        }

        @Override
        public void onDataUpdate(PlayerState.Info info) {
        }

        @Override
        public void onPlayError(int error) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayStart() {
        }
    }

    /**
     * Thresholds come from dimension resources, so they scale with screen density. They are read
     * when the listener is constructed.
     */
    public class ChannelGestureListener implements GestureDetector.OnGestureListener {
        public final double swipeThreshold = getResources().getDimension(R.dimen.p_10);
        public final int flingDistance = (int) getResources().getDimension(R.dimen.p_120);
        public final int flingVelocity = (int) getResources().getDimension(R.dimen.p_200);

        public float lastX = 0;

        public ChannelGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastX = e.getX();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (!hasTouchInput(LiveVideoActivity.this)) {
                // Touch mode is saved only for events reporting a nonzero size or pressure, but
                // the touch-input flag is set either way, so this block runs at most once.
                if (e.getSize() > 0 || e.getPressure() > 0) {
                    SoundController.getInstance(getApplicationContext()).setTouchMode(true);
                    SoundController.getInstance(getApplicationContext())
                            .save(getApplicationContext());
                }
                setTouchInput(LiveVideoActivity.this, true);
            }
            // A tap in the menu area opens settings. A tap anywhere else opens the channel list.
            if (GestureArea.isMenuArea(LiveVideoActivity.this, e.getX())) {
                prepareSettingDialog(LiveVideoActivity.this);
                showSettingDialogDefault();
            } else {
                showChannelList(LiveVideoActivity.this, 0, "其他");
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (isMenuShowing())
                return false;
            // Null events are consumed without action.
            if (e1 == null || e2 == null)
                return true;
            float x = e2.getX();

            // Movement is measured from lastX, not from the gesture's start, and lastX only moves
            // when a step fires, so each extra step needs another full swipeThreshold of travel.
            // With a threshold of 10px and lastX at 100, reaching 105 does nothing; reaching 112
            // fires one step and lastX becomes 112.
            final float deltaX = x - lastX;
            // Mostly vertical drags are left unconsumed so onFling can switch channels.
            if (Math.abs(distanceY) > Math.abs(distanceX))
                return false;
            if (GestureArea.isSeekArea(LiveVideoActivity.this, e1.getX())) {
                // Rightward travel calls seekBackward and leftward travel calls seekForward.
                if (deltaX > 0 && deltaX > swipeThreshold) {

                    // When the manager is available and the global switch is enabled, a swipe only
                    // shows the seek tip, once while it is hidden, and never seeks.
                    if (getPlaybackManager(LiveVideoActivity.this).isAvailable() && getGlobalSwitchConfig(LiveVideoActivity.this).isEnabled()) {
                        if (!isSeekTipShown(LiveVideoActivity.this))
                            showSeekTip(LiveVideoActivity.this, false);
                    } else {
                        getPlaybackManager(LiveVideoActivity.this).seekBackward(LiveVideoActivity.this);
                        showSeekProgress(LiveVideoActivity.this);
                    }
                    lastX = x;

                }
                if (deltaX < 0 && Math.abs(deltaX) > swipeThreshold) {

                    if (getPlaybackManager(LiveVideoActivity.this).isAvailable() && getGlobalSwitchConfig(LiveVideoActivity.this).isEnabled()) {
                        if (!isSeekTipShown(LiveVideoActivity.this))
                            showSeekTip(LiveVideoActivity.this, false);
                    } else {
                        getPlaybackManager(LiveVideoActivity.this).seekForward(LiveVideoActivity.this);
                        showSeekProgress(LiveVideoActivity.this);
                    }

                    lastX = x;

                }
            } else if (GestureArea.isVolumeArea(LiveVideoActivity.this, e1.getX())) {
                if (deltaX > 0 && deltaX > swipeThreshold) {
                    getPlaybackManager(LiveVideoActivity.this).increaseVolume(LiveVideoActivity.this, 15);
                    showVolumeProgress(LiveVideoActivity.this);
                    lastX = x;
                }
                if (deltaX < 0 && Math.abs(deltaX) > swipeThreshold) {
                    getPlaybackManager(LiveVideoActivity.this).decreaseVolume(LiveVideoActivity.this, -15);
                    showVolumeProgress(LiveVideoActivity.this);
                    lastX = x;
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isMenuShowing()) {
                return false;
            }

            // 20 and 19 are the DPAD down and up key codes
            if (e1.getY() - e2.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                // Finger moved up by more than flingDistance, faster than flingVelocity. Channel
                // key mode 0 steps +1, any other mode steps -1. The downward fling below uses the
                // opposite signs.
                int type = getTimeManager(LiveVideoActivity.this).getChannelKeyMode() == 0 ? 1 : -1;
                switchChannelBy(LiveVideoActivity.this, type, 20, "上下键");
                return true;
            }

            if (e2.getY() - e1.getY() > flingDistance && Math.abs(velocityY) > flingVelocity) {
                int key = getTimeManager(LiveVideoActivity.this).getChannelKeyMode() == 0 ? -1 : 1;
                switchChannelBy(LiveVideoActivity.this, key, 19, "上下键");
                return true;
            }
            return false;
        }
    }

    public class ScreenDelayReceiver extends BroadcastReceiver {
        public ScreenDelayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched case-insensitively.
            if ("com.ralredor.tvcore.SCREEN_DELAY".equalsIgnoreCase(intent.getAction())) {
                // The extra is read as an int defaulting to -1. A missing, zero or negative delay
                // is ignored.
                long delay = intent.getIntExtra("com.ralredor.tvcore.PARAM_SCREEN_DELAY", -1);
                if (delay > 0) {
                    applyScreenDelay(LiveVideoActivity.this, delay);
                }
            }
        }
    }

    public class RefreshMenuReceiver extends BroadcastReceiver {
        public RefreshMenuReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both menus are refreshed, but only while a menu is showing; otherwise the broadcast
            // is ignored.
            if (intent != null && "com.ralredor.base.action.REFRESH_MENU".equals(intent.getAction()) && isMenuShowing()) {
                getStatusManager(LiveVideoActivity.this).refreshMenu(1);
                getStatusManager(LiveVideoActivity.this).refreshMenu(2);
            }
        }
    }

    public class ChannelRecommendReceiver extends BroadcastReceiver {
        public ChannelRecommendReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "com.ralredor.base.ACTION_CHANNEL_REQUEST_RECOMMEND")
                    && intent.hasExtra("channelId")) {
                String channelId = intent.getStringExtra("channelId");
                // Recommendations are requested only for the channel currently playing. A request
                // for any other channel id is dropped.
                if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, PlayerController.getCurrentChannel().getId())) {
                    PlaySourceManager.getInstance().requestRecommend(PlayerController.getCurrentChannel().getId(), LiveVideoActivity.this);
                }

            }
        }
    }

    public class BuglyUpgradeReceiver extends BroadcastReceiver {
        public BuglyUpgradeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast received is logged, but only the upgrade action is handled.
            AppLogger.info("LiveVideoActivity", "BuglyUpgradeReceiver");
            if ("com.ralredor.tvcore.ACTION_BUGLY_UPGRADE".equalsIgnoreCase(intent.getAction())) {
                onBuglyUpgrade(LiveVideoActivity.this);
            }
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        // -1 unknown, 0 disconnected, 1 mobile network, 2 other network
        public int lastNetworkState = -1;

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            AppLogger.debug("LiveVideoActivity", "Connntion status change." + lastNetworkState);

            // Broadcasts that arrive while in the background are dropped without updating
            // lastNetworkState, so the first one back in the foreground is compared with the state
            // from before the app left the foreground.
            if (!ForegroundFlag.isForeground(getApplicationContext()))
                return;

            if (NetworkUtils.isConnected(context)) {
                // Only a change from disconnected or non-mobile to mobile data, with the reminder
                // enabled, pauses and warns. Mobile to mobile, or the first broadcast, falls
                // through to the restart branch.
                if ((lastNetworkState == 0 || lastNetworkState == 2) && NetworkUtils.isMobile(context) && TimeManager.getInstance().isMobileDataReminderOn()) {
                    ToastUtils.show("流量提示");
                    getPlaybackManager(LiveVideoActivity.this).pausePlayer();
                    onMobileNetworkWarning(LiveVideoActivity.this);
                } else {
                    // The first broadcast after registration (state -1) only records the state.
                    // After that, any connected broadcast that is not a mobile-data warning
                    // restarts playback, unless the playback manager reports it is blocked.
                    if ((!getPlaybackManager(LiveVideoActivity.this).isBlocked() && lastNetworkState != -1)) {
                        if (getStatePresenter(LiveVideoActivity.this) != null && getStatePresenter(LiveVideoActivity.this).isVisible()) {
                            getStatePresenter(LiveVideoActivity.this).dismiss();
                        }
                        if (!NetworkProbe.isRunning()) {
                            new NetworkProbe(getApplicationContext()).start();
                        }
                        hideStreamInvalid();
                        updateNetworkTip(LiveVideoActivity.this);
                        restartPlayback();
                    }
                }
                // Startup init and resume run only when recovering from a recorded disconnection,
                // not on a change between two connected networks.
                if (lastNetworkState == 0) {
                    StartupHelper.init(getApplicationContext());
                    ResumeManager.getInstance().resume();
                }
                // The new state is stored only after the checks above, because they compare
                // against the previous state.
                if (NetworkUtils.isMobile(context)) {
                    lastNetworkState = 1;
                } else {
                    lastNetworkState = 2;
                }
            } else {
                // On disconnect the state becomes 0, so the next connected broadcast runs the
                // recovery path.
                lastNetworkState = 0;
                updateNetworkTip(LiveVideoActivity.this);
                ToastUtils.show("网络断开");
                getPlaybackManager(LiveVideoActivity.this).pausePlayer();
                onNetworkDisconnected(LiveVideoActivity.this);
            }
        }
    }

    public class ChannelSwitchTask extends TimerTask {

        public String channelName = "";

        public ChannelSwitchTask() {
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        /**
         * channelName is read when the animation is built, so setChannelName must be called before
         * the task is scheduled.
         */
        private void startChannelAnimation(final ChannelGroupOuterClass.Channel channel) {
            getChannelNumberView(LiveVideoActivity.this).startAnimation(createChannelAnimation(LiveVideoActivity.this, channel, channelName));
        }

        private void postChannelAnimation(final ChannelGroupOuterClass.Channel channel) {
            getUiHandler(LiveVideoActivity.this).post(() -> startChannelAnimation(channel));
        }

        private void showChannelNotFound() {
            NoticeUtils.show(getApplicationContext(), R.string.channel_not_found, R.drawable.ic_negative);
            getChannelNumberView(LiveVideoActivity.this).setVisibility(View.GONE);
            // Resets the typed number so the next digit starts a new entry.
            resetChannelNumberInput(LiveVideoActivity.this);
        }

        @Override
        public void run() {
            ChannelGroupOuterClass.Channel channel = getChannelManager(LiveVideoActivity.this).getChannelAt(getInputChannelNumber(LiveVideoActivity.this));
            if (channel != null) {
                // run() executes on the timer thread, so every view change is posted to the UI
                // handler. A found channel is posted twice, so its animation starts one more
                // message-loop pass later.
                getUiHandler(LiveVideoActivity.this).post(() -> postChannelAnimation(channel));
            } else {
                getUiHandler(LiveVideoActivity.this).post(() -> showChannelNotFound());
            }
            // Cleared on the timer thread right after posting, before the posted animation or
            // not-found notice has run.
            setChannelSwitchPending(LiveVideoActivity.this, false);
        }
    }
}
