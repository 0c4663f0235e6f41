/*
 * Runs the live-TV playback screen. It takes the current channel from ChannelManager, turns the
 * channel's URL into a playable address and hands it to a BaseVideoView, while remote keys, touch
 * gestures, local broadcasts and dialogs change the channel, stream, volume or decoder. Playback
 * runs loadChannel, then ChannelLoadTimerTask, then playChannel, which resolves the address one of
 * three ways (plain redirect lookup, P2P through the native link shell and a local port, or CDN
 * lookup) and ends in postPlayUrl. Player callbacks feed back into this path: errors reload up to
 * a count, then switchStreamOrChannel moves on. Most nested helpers hold the activity and share
 * its fields, such as currentUrl, retryCount and the channel-number input state, and most queue
 * their view work on the activity's handler. onCreate must run initViews before initSdks and
 * initPlayer, because both use the views and the video view created there.
 */
package com.belviza.tvlive2.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.animation.Animation;

import com.belviza.base.ActivityStack;
import com.belviza.tvlive.base.media.OnStopListener;
import com.belviza.tvlive2.fragment.BootLauncherDialog;
import com.belviza.tvlive2.fragment.CheckNetworkDialogFragment;
import com.belviza.tvlive2.fragment.CustomServerDialogFragment;
import com.belviza.tvlive2.listener.OnAppLoadListener;
import com.belviza.tvlive2.listener.OnHideMenuListener;
import com.belviza.tvlive2.player.LinkResolver;
import com.belviza.tvlive2.program.ProgramManager;
import com.belviza.tvlive2.rpc.WebService;
import com.letv.pp.url.PpPlayerTask;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import core.DismissListener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belviza.base.log.Logger;
import com.belviza.tvlive.base.media.BaseVideoView;
import com.belviza.tvlive.base.media.DecoderType;
import com.belviza.tvlive.base.media.VideoViewFactory;
import com.belviza.tvlive.base.service.P2PManager;
import com.belviza.tvlive.base.tracker.Tracker;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.dialog.AppOptionsDialog;
import com.belviza.tvlive2.cleardefine.ChannelCleanDialogFragment;
import com.belviza.tvlive2.dialog.ConfirmDialog;
import com.belviza.tvlive2.dialog.OptionsDialog;
import com.belviza.tvlive2.dialog.SettingDialog;
import com.belviza.tvlive2.dialog.UserDefinedDialog;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.listener.ChannelListener;
import com.belviza.tvlive2.listener.OnChannelClickListener;
import com.belviza.tvlive2.listener.OnMoreSettingClickListener;
import com.belviza.tvlive2.ui.MarqueeTextView;
import com.belviza.tvlive2.ui.MenuView;
import com.belviza.tvlive2.ui.PlayBillView;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.belviza.tvlive2.util.AppState;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.tvlive2.util.DismissScheduler;
import com.belviza.tvlive2.util.EditionUtil;
import com.belviza.tvlive2.util.KeyConfig;
import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.util.P2pReportUtil;
import com.belviza.tvlive2.util.PlayRecorder;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.util.StreamUtil;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.util.UrlParamBuilder;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    static {
        // The native library is loaded when the class initializes, before onCreate calls
        // initLinkShell or playChannel calls getURLFromLinkShell. Without it, both native methods
        // throw UnsatisfiedLinkError.
        System.loadLibrary("linkshell");
    }

    /**
     * Set true in onResume and false in onStop. NetworkReceiver reads it, so a reconnect restarts
     * playback only while this screen is in front.
     */
    public static boolean isForeground;
    /**
     * Public static reference to the running screen. It is set in onCreate only when channels
     * exist, and cleared in exitApp.
     */
    public static MainActivity instance;
    /**
     * One timer is shared by every ChannelNumberTask. onDestroy cancels it, and scheduling on a
     * cancelled java.util.Timer throws IllegalStateException.
     */
    private Timer inputTimer = new Timer();
    private AppOptionsDialog appOptionsDialog;
    PlayBillView playBillView;
    /**
     * Direction of the last up/down change (true means previous). switchStreamOrChannel keeps
     * moving that way when a channel has no streams to fall back on.
     */
    boolean isLastChannelMode = true;
    /**
     * Gates the digit keys in onKeyDown. When false, digits are neither typed nor consumed.
     */
    boolean isMenuShown = true;
    /**
     * Set true when playChannel commits to a URL, and set false again when the player reports it
     * is prepared.
     */
    boolean isSwitchingChannel;
    // 记录开始时间
    private long startTime = System.currentTimeMillis();
    private PushAgent pushAgent;
    MarqueeTextView pushMessageView;
    Runnable delayedRunnable;
    /**
     * The pending playChannel retry. It is kept so that playChannel and onDestroy can remove it
     * from the handler before a newer attempt or teardown.
     */
    private Runnable p2pRetryRunnable;

    Handler updateHandler = new UpdateHandler(this);

    /**
     * Removes the video view from the layout and drops the reference, so createPlayer can add a
     * fresh one. Playback is stopped first only if the view reports it is playing. If videoView or
     * playerLayout is null, nothing happens and the old view stays.
     */
    private void releasePlayer() {
        if (videoView != null && playerLayout != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            playerLayout.removeView(videoView);
            videoView = null;
        }
    }

    /**
     * Attaches the prepared, error, completion and stop callbacks to the current view instance. A
     * view made by createPlayer gets callbacks only through this call, so switchDecoder and
     * initViews call it straight after createPlayer.
     */
    private void setPlayerListeners() {
        if (videoView != null) {
            videoView.setOnPreparedListener(new PlayerPreparedListener(this));
            videoView.setOnErrorListener(new PlayerErrorListener(this));
            videoView.setOnCompletionListener(new PlayerCompletionListener(this));
            videoView.setOnStopListener(new PlayerStopListener(this));
        }
    }

    /**
     * A flag of 0 removes the current channel's saved stream from the "STREAM" store; any other
     * flag saves streamInfo under the channel id. Either way, switchChannel(false) reloads at once
     * so the choice takes effect. A current channel must be set.
     */
    private void saveStreamSetting(int flag, String streamInfo) {
        PrefStore sp = new PrefStore("STREAM", MainActivity.this);
        if (flag == 0) {
            // delete the stream sharedpreference.
            sp.remove(ChannelManager.getInstance().getCurrentChannel().id);
        } else {
            // add shared preference stream setting.
            sp.putString(ChannelManager.getInstance().getCurrentChannel().id, streamInfo);
        }
        switchChannel(false);
    }

    /**
     * 添加少许延时后播放。
     */
    private void postPlayUrl(String url) {
        // The runnable goes through the video view's own queue, so setVideoPath runs on the UI
        // thread after the current call returns. PlayUrlRunnable reads videoView only when it
        // runs, so a view swapped in by switchDecoder meanwhile gets the URL.
        videoView.postDelayed(new PlayUrlRunnable(this, url), 10);
    }

    /**
     * isslideup false makes loadChannel always take its full-reload branch, even when the URL is
     * unchanged.
     */
    private void switchChannel(boolean isslideup) {
        loadChannel(isslideup, false, false);
    }

    private void playChannel(final boolean isslideup, final boolean isOnlyUrl) {
        // Drops any retry still queued from an earlier attempt, so only one playChannel retry
        // chain stays pending.
        handler.removeCallbacks(p2pRetryRunnable);
        Channel currentChannel = ChannelManager.getInstance().getCurrentChannel();

        if (currentChannel == null)
            return;
        String url = currentChannel.currentUrl;
        // An empty URL is refreshed once from the channel's local data. If it is still empty, the
        // channel has nothing to play and switchStreamOrChannel picks another stream or channel.
        if (TextUtils.isEmpty(url)) {
            currentChannel.refreshLocalUrl(this);
            url = currentChannel.currentUrl;
            if (TextUtils.isEmpty(url)) {
                switchStreamOrChannel();
                return;
            }
        }
        // currentUrl is set before any lookup starts. PlainUrlTask and CdnUrlTask compare against
        // it later to tell whether their result is still wanted.
        isSwitchingChannel = true;
        currentUrl = url;
        PlayRecorder.getInstance(this).onPlayStart(currentChannel);
        // fullUrl is the raw URL plus the parameters from UrlParamBuilder. The async tasks rebuild
        // this same string from currentUrl in onPostExecute, so a reply for a channel left
        // meanwhile no longer matches and is dropped.
        String fullUrl = url + UrlParamBuilder.getInstance().build(url);
        // The channel's hashCode is saved so initPlayer can select the same channel on the next
        // start.
        prefs.putInt("CHANNEL_HASHCODE", currentChannel.hashCode());
        if (!StreamUtil.isLetvStream(fullUrl)) {
            Logger.debug("url is not letv stream: " + url);
            // Streams that StreamUtil.isLetvStream rejects have their redirects resolved off the
            // main thread before playing.
            new PlainUrlTask(this, fullUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            Logger.debug("url is letv stream: " + url);
            // The native link shell turns fullUrl into an address for the P2P engine. An empty
            // result means the address is not ready yet.
            String playUrl = getURLFromLinkShell(fullUrl);
            // While the P2P manager is still initializing, playChannel is queued again every 50
            // ms, for as long as isInitialized returns false.
            if (!p2pManager.isInitialized()) { // P2P is initializing.
                p2pRetryRunnable = new P2pInitRetryRunnable(this, isslideup, isOnlyUrl);
                handler.postDelayed(p2pRetryRunnable,
                        50);
            } else if (p2pManager.isServiceAvailable()) {
                // P2P service is normal.
                if (TextUtils.isEmpty(playUrl)) {
                    // The service is up but the link shell gave no address, so the same 50 ms
                    // retry is used until one comes back.
                    p2pRetryRunnable = new P2pUrlRetryRunnable(this, isslideup, isOnlyUrl);
                    handler.postDelayed(p2pRetryRunnable, 50);
                } else {
                    // p2pUrl is kept for reportP2p, which builds its report URL from it and the
                    // engine port.
                    p2pUrl = playUrl;
                    // PpPlayerTask combines the engine's local port with the P2P address; its
                    // getPlayUrl is the local address the player opens.
                    PpPlayerTask downloadTask = new PpPlayerTask(
                            p2pManager.getPort(), playUrl, "", "");
                    if (!TextUtils.isEmpty(playUrl)) {
                        // Message 0 is delivered to P2pUrlHandler after 1000 ms and triggers
                        // reportP2p. loadChannel and switchStreamOrChannel remove it, so only a
                        // channel still playing after one second is reported.
                        Message msg = Message.obtain();
                        msg.obj = playUrl;
                        lastChannelUrl = playUrl;
                        msg.what = 0;
                        p2pUrlHandler.sendMessageDelayed(msg, 1000);
                    }
                    Logger.debug(getLocalClassName() + " P2P url:"
                            + downloadTask.getPlayUrl());
                    postPlayUrl(downloadTask.getPlayUrl());
                }
            } else {
                // With the P2P service unavailable, LinkResolver looks up a CDN address on the
                // thread pool instead.
                new CdnUrlTask(this,
                        fullUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Logger.debug(getLocalClassName() + " cdn mode");
            }

        }

    }

    /**
     * isslideup refreshes the channel info and playbill and allows the same-URL shortcut.
     * isOnlyUrl skips refreshLocalUrl, so a stream chosen by nextStream or kept by a retry is not
     * replaced. isRefresh forces a restart even when the URL is unchanged.
     */
    private void loadChannel(boolean isslideup, boolean isOnlyUrl,
                             boolean isRefresh) {
        Channel currentChannel = ChannelManager.getInstance().getCurrentChannel();
        // A pending P2P report (message 0) and message 1 are dropped, so a channel left within a
        // second is not reported.
        p2pUrlHandler.removeMessages(0);
        p2pUrlHandler.removeMessages(1);
        speedView.setText("");
        this.speedView.setVisibility(View.GONE);
        if (isslideup) {
            updateChannelInfo();
            playBillView.updatePlayBill();
        }
        if (isslideup) {
            hideSpeedView();
        }
        // Cancelling speedTimer stops an earlier SameChannelTimerTask from hiding the progress bar
        // of this new load.
        if (speedTimer != null) {
            speedTimer.cancel();
        }
        if (currentChannel == null)
            return;

        // Without a network, only a toast is shown; the player and currentUrl are left as they
        // were.
        if (!NetworkUtils.isConnected(MainActivity.this)) {
            ChannelManager.getInstance().setCurrentChannel(currentChannel);
            ToastUtil.showIconToast(getResources()
                            .getString(R.string.toast_no_network),
                    R.drawable.ic_negative);
        } else {
            if (!isOnlyUrl) {
                currentChannel.refreshLocalUrl(this);
            }
            String url = currentChannel.currentUrl;
            // A full reload happens when forced, when nothing is marked playing (currentUrl empty,
            // as after pausePlayback), when the channel has no URL, when it differs, or when
            // isslideup is false. For example, OK on the playing channel gives
            // loadChannel(true,false,false); if refreshLocalUrl leaves the same URL, the stream is
            // not restarted.
            if (isRefresh || TextUtils.isEmpty(currentUrl)
                    || TextUtils.isEmpty(url) || !url.equals(currentUrl)
                    || !isslideup) {
                if (this.channelInfoTimer != null) {
                    this.channelInfoTimer.cancel();
                }
                // PlayRecorder hears about the stop only when the view really was playing.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    PlayRecorder.getInstance(this).onPlayStop(ChannelManager.getInstance().getCurrentChannel());
                }
                // The bar stays visible until PlayerPreparedListener hides it, or until the
                // same-channel branch of a later call does.
                this.progressBar.setVisibility(View.VISIBLE);
                // A fresh Timer is made per load, and the previous one is cancelled first, so only
                // the newest load posts playChannel. The 0 ms delay still hands the work to the
                // timer thread, which posts it back to the handler.
                channelInfoTimer = new Timer();
                channelInfoTask = new ChannelLoadTimerTask(this, isslideup, isOnlyUrl);
                channelInfoTimer.schedule(channelInfoTask, 0);
            } else {
                Logger.debug("same channel");
                if (speedTimer != null) {
                    speedTimer.cancel();
                }
                // Same URL while sliding up: nothing restarts, and 2000 ms later the progress bar
                // shown by an earlier load is hidden.
                speedTimer = new Timer();
                SameChannelTimerTask switchChannelTask = new SameChannelTimerTask(this);
                speedTimer.schedule(switchChannelTask, 2000);
            }
        }
    }

    Timer sameChannelTimerHolder;
    Timer switchChannelTimerHolder;
    TimerTask sameChannelTask = null;
    TimerTask switchChannelTask = null;

    /**
     * Task and timer of the latest full reload; loadChannel cancels the timer before scheduling
     * another.
     */
    private TimerTask channelInfoTask;
    private Timer channelInfoTimer;

    /**
     * isLast true asks for the previous channel of the current group, false for the next. The
     * returned channel is only tested for null; playCurrentChannel then plays whatever
     * ChannelManager now holds as current.
     */
    private void changeChannel(boolean isLast) {
        ChannelManager channelManager = ChannelManager.getInstance();
        Channel channel = isLast ? channelManager
                .previousChannel(ChannelManager.currentGroup) : channelManager
                .nextChannel(ChannelManager.currentGroup);
        if (channel != null) {
            // A new channel starts with the full error retries, and the typed-number overlay is
            // hidden if it was showing.
            retryCount = 0;
            isLastChannelMode = isLast;
            if (channelNumBg.getVisibility() == View.VISIBLE) {
                channelNumBg.setVisibility(View.GONE);
            }
            playCurrentChannel();
        }
    }

    /**
     * Counts consecutive player errors. On the first error it becomes 1 and the stream reloads; on
     * the second it becomes 2 and reloads; on the third it reaches 3, is reset to 0, and
     * switchStreamOrChannel runs. It is also reset on prepare and on every user channel change.
     */
    int retryCount = 0;
    String lastChannelUrl;
    /**
     * The exit dialog. It is kept so showExitDialog can skip a second one while it shows, and so
     * ExitKeyListener can dismiss it.
     */
    ConfirmDialog confirmDialog;

    /**
     * Does not play anything. It only selects the channel whose URL matches, through
     * selectChannelByUrl, and returns true so the caller starts playCurrentChannel. A null or
     * empty url returns false, which onResume relies on when the intent has no extra.
     */
    private boolean playUrl(String url) {
        boolean isSuccess = false;
        Logger.debug("Channel url = " + url);
        if (!TextUtils.isEmpty(url)) {
            if (ChannelManager.getInstance().selectChannelByUrl(url)) {
                Logger.debug("Channel url success");
                retryCount = 0;
                if (channelNumBg.getVisibility() == View.VISIBLE) {
                    channelNumBg.setVisibility(View.GONE);
                }
                isSuccess = true;
            } else {
                Logger.debug("Channel url failed");
            }
        }
        return isSuccess;
    }

    private void showChannelNumber(final int keyCode) {
        hideChannelInfo();
        // Digit key codes are consecutive, so subtracting KEYCODE_0 gives the digit 0 to 9.
        inputChannelNumber(keyCode - KeyEvent.KEYCODE_0);
    }

    /**
     * 输入频道号码
     *
     */
    final void inputChannelNumber(final int nChannelNum) {
        channelNumInputView.setVisibility(View.VISIBLE);
        channelNumInputView.clearAnimation();

        // A digit is appended while a number is being typed and the text is shorter than the digit
        // count of the channel total; otherwise the digit starts a new number. With 250 channels
        // (3 digits), typing 1, 2, 5 gives "125", and a fourth 7 starts over at "7".
        if (String.valueOf(ChannelManager
                .getInstance()
                .getChannelCount())
                .length() != channelNumInputView
                .getText().length()
                && isNumberInput) {
            channelNumInputView
                    .setText(channelNumInputView
                            .getText()
                            + String.valueOf(nChannelNum));

        } else {
            channelNumInputView.setText(""
                    + nChannelNum);
            isNumberInput = true;
        }
        // Numbers longer than three characters are narrowed to 80% width so they fit the overlay.
        if (channelNumInputView.getText().toString()
                .length() > 3) {
            channelNumInputView
                    .setTextScaleX(0.8f);
        } else {
            channelNumInputView
                    .setTextScaleX(1);
        }

        // Each digit cancels the previous pending task, so only the last key's 1.5 s timer fires.
        if (channelNumberTask != null) {
            channelNumberTask.cancel();
        }
        try {
            // The text holds digits only, and its length is capped by the channel count, so it
            // parses to the typed number. ChannelNumberTask reads the result from channelNumber.
            channelNumber = Integer
                    .valueOf(channelNumInputView
                            .getText().toString());
        } catch (NullPointerException e) {
            Logger.error(e);
        }
        channelNumBg.setVisibility(View.VISIBLE);
        // 输入停止1.5秒后跳转到所输入的频道
        channelNumberTask = new ChannelNumberTask(MainActivity.this);
        inputTimer.schedule(channelNumberTask, 1500);

    }

    private ChannelNumberTask channelNumberTask;
    /**
     * The number to jump to. It is written by inputChannelNumber and by the ACTION_CHANGE_CHANNEL
     * broadcast.
     */
    int channelNumber;

    /**
     * True while digits are being collected; ChannelNumberTask clears it, so the next digit after
     * a jump starts a new number.
     */
    boolean isNumberInput;

    private OptionsDialog optionsDialog;

    private GestureDetector gestureDetector;

    /**
     * Non-null while a channel check is under way. onRestart refreshes it instead of replaying,
     * and ChannelClearListener clears it.
     */
    ChannelCleanDialogFragment channelClearDialog;

    private NetworkReceiver networkReceiver;

    private PackageReceiver packageReceiver;

    P2PManager p2pManager;

    /**
     * Type 1 selects the software decoder; any other value, including the stored default 0,
     * selects hardware. With a null layout, videoView is left unchanged. Listeners are not
     * attached here.
     */
    private void createPlayer(int type) {
        DecoderType decoderType = type == 1 ? DecoderType.SOFTWARE_DECODER
                : DecoderType.HARDWARE_DECODER;
        if (playerLayout != null) {
            videoView = VideoViewFactory.getInstance().createVideoView(getApplicationContext(),
                    decoderType);
            ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            playerLayout.addView(videoView, matchParams);
        }
    }

    private void initSdks() {
        // The update check runs at once, pops its own prompt and is not limited to Wi-Fi;
        // AppUpdateListener only logs the status.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(true);

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new AppUpdateListener(
                this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Logger.debug("density:" + displayMetrics.density + "\ndensityDpi:"
                + displayMetrics.densityDpi + "\nheightPixels:"
                + displayMetrics.heightPixels + "\nwidthPixels:"
                + displayMetrics.widthPixels);
        // Screen size, density and OS release are reported once per start, from the metrics just
        // read.
        Tracker.getInstance(this)
                .reportDevice(null, displayMetrics.widthPixels + "",
                        displayMetrics.heightPixels + "",
                        displayMetrics.densityDpi + "", Build.VERSION.RELEASE);
        // Whether volume keys are remapped is read from preferences, defaulting to true.
        KeyConfig
                .setKeycodeForVolume(prefs.getBoolean("KEYCODE_FOR_VOLUME", true));

        hideSpeedView();
        playBillView.setVisibility(View.VISIBLE);
        playBillView.updatePlayBill();

        // Two one-shot checks are queued: the menu hint after 1 s and the network check after 20
        // s.
        handler.postDelayed(new InitialLoadRunnable(this), 1000);
        handler.postDelayed(new DelayedCheckRunnable(this), 20 * 1000);
        menuView.setOnHideMenuListener(new MenuHideListener(this));

        // Each receiver is registered only if its field is still null, so a second call does not
        // register it twice. The application context is used, and onDestroy unregisters through
        // the same context.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(this);
            getApplicationContext().registerReceiver(
                    networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            getApplicationContext().registerReceiver(packageReceiver, filter);
        }
        // Registered through LocalBroadcastManager, so only "ACTION_PLAYER" intents sent inside
        // this process reach PlayerBroadcastReceiver.
        if (playerReceiver == null) {
            playerReceiver = new PlayerBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_PLAYER");
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    playerReceiver, filter);
        }
        // Both tasks run on the thread pool executor, so they run in parallel rather than queuing
        // behind each other.
        new BackgroundLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new BackgroundSyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        PushMessageHandler umengMessageHandler = new PushMessageHandler(this);
        // Custom push messages go to PushMessageHandler, which shows their text in the marquee.
        pushAgent.setMessageHandler(umengMessageHandler);
    }

    private void hideSpeedView() {
        // The view change is queued on the handler, so it runs after the current message, in order
        // with other queued view changes.
        handler.post(new HideSpeedRunnable(this));
    }

    final void hideChannelInfo() {
        // Queued rather than run inline, so it lands after ChannelInfoRunnable steps that are
        // already queued.
        handler.post(new HideChannelInfoRunnable(this));
    }

    /**
     * Cancels speedTimer, then queues MenuTaskRunnable, which makes the menu visible if it is not
     * already and hides the channel info.
     */
    final void hideMenuTask() {
        if (speedTimer != null) {
            speedTimer.cancel();
        }
        handler.post(new MenuTaskRunnable(this));

    }

    /**
     * Queues the hide only while the menu is visible.
     */
    final void hideMenu() {
        if (menuView.getVisibility() == View.VISIBLE) {
            handler.post(new HideMenuRunnable(this));
        }
    }

    /**
     * Shared by loadChannel's same-channel wait and by hideMenuTask. Cancelling it drops the
     * pending progress-bar hide.
     */
    Timer speedTimer;

    /**
     * Obtained in initPlayer; volumeUp, volumeDown and the DPAD volume handling all rely on it.
     */
    AudioManager audioManager;

    /**
     * Replaced by switchDecoder, so runnables and tasks read this field when they run rather than
     * keeping the old view.
     */
    BaseVideoView videoView;

    /**
     * 音量调小
     */
    final void volumeDown() {
        // FLAG_SHOW_UI makes the system show its volume panel for the change.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        Logger.debug("volume down");
    }

    /**
     * 音量调大
     */
    final void volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        Logger.debug("volume up");
    }

    /**
     * Uses the shared OptionsDialog instance and returns if it is already visible. Any fragment
     * tagged "options_dialog" is removed in a separate back-stack transaction;
     * commitAllowingStateLoss avoids the exception a commit throws after state is saved. Listeners
     * are attached after show, and the channel info is shown again.
     */
    private void showOptionsDialog() {
        optionsDialog = OptionsDialog.getInstance();
        if (!optionsDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(
                    "options_dialog");
            if (null != prev) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            optionsDialog.show(getSupportFragmentManager(), "options_dialog");
            DismissScheduler.schedule(2);
            optionsDialog
                    .setStreamListener(new OptionsStreamListener(this));
            optionsDialog
                    .setDecoderListener(new OptionsDecoderListener(this));
            optionsDialog
                    .setSettingListener(new OptionsSettingListener(this));
            updateChannelInfo();
        }
    }

    /**
     * Same show pattern as showOptionsDialog, with tag "user_defined_dialog". Its only acting item
     * opens the channel check.
     */
    final void showUserDefinedDialog() {
        UserDefinedDialog userDefinedDialog = UserDefinedDialog
                .getInstance();
        if (!userDefinedDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            Fragment userDefinedPrev = getSupportFragmentManager()
                    .findFragmentByTag("user_defined_dialog");
            if (null != userDefinedPrev) {
                ft.remove(userDefinedPrev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            userDefinedDialog.show(getSupportFragmentManager(),
                    "user_defined_dialog");
            userDefinedDialog
                    .setListener(new UserDefinedDialogListener(this));
            updateChannelInfo();
        }
    }

    /**
     * Same pattern, with slide animations and tag "setting_dialog". When the dialog closes,
     * SettingDismissListener refreshes the channel info.
     */
    final void showSettingDialog() {
        SettingDialog settingDialog = SettingDialog
                .getInstance();
        if (!settingDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(R.anim.left_in, R.anim.left_out);
            Fragment prev = getSupportFragmentManager().findFragmentByTag(
                    "setting_dialog");
            if (null != prev) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            settingDialog.show(getSupportFragmentManager(), "setting_dialog");
            settingDialog
                    .setItemListener(new SettingItemListener(this));
            settingDialog
                    .setDismissListener(new SettingDismissListener(this));
            updateChannelInfo();
        }
    }

    private void showExitDialog() {

        // Returns while the dialog is visible, so repeated Back presses do not stack exit dialogs.
        if (null != confirmDialog && confirmDialog.isVisible()) {
            return;
        }
        confirmDialog = ConfirmDialog.getInstance();
        confirmDialog.setAutoDismiss(true);
        confirmDialog.setContent(this.getString(R.string.title_exit_app),
                this.getString(R.string.content_exit_app), this.getString(R.string.ok_exit_app),
                this.getString(R.string.cancel_exit_app), true, this.getResources()
                        .getDimension(R.dimen.p_42), R.color.white, Gravity.CENTER);

        confirmDialog
                .setOnConfirmListener(new ExitConfirmListener(this));
        confirmDialog.setOnCancelListener(new ExitCancelListener(this));
        confirmDialog.setOnKeyListener(new ExitKeyListener(this));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The previous exit dialog (looked up by its fragment id) and any fragment tagged
        // "update_dialog" are removed before the new one is shown.
        Fragment prev = getSupportFragmentManager().findFragmentById(
                confirmDialog.getId());
        Fragment updatePrev = getSupportFragmentManager().findFragmentByTag(
                "update_dialog");
        if (null != prev && prev.isAdded()) {
            ft.remove(prev);
        }
        if (null != updatePrev && updatePrev.isAdded()) {
            ft.remove(updatePrev);
        }
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        confirmDialog.show(getSupportFragmentManager(), "tvlive_exit_dialog");
    }

    /**
     * 播放器初始化准备，切换到最近播放频道
     */
    private void initPlayer() {
        Logger.debug("init player");
        // The gesture detector and audio manager are created here. onTouchEvent and the volume
        // keys depend on them, so initPlayer must run before input arrives.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Reads the channel hash saved by playChannel. 0 is treated as no saved channel, and the
        // manager then keeps its own current channel.
        int lastHashCode = prefs.readInt("CHANNEL_HASHCODE");
        if (lastHashCode != 0) {
            Logger.debug("last channel id : " + lastHashCode);
            ChannelManager.getInstance()
                    .selectChannel(lastHashCode);
        }
        playCurrentChannel();

    }

    final void playCurrentChannel() {
        loadChannel(true, false, false);
    }

    /**
     * Reports only when a P2P address is known and the engine port is positive. Any exception from
     * building or sending the report is logged, so it never reaches the handler.
     */
    final void reportP2p() {
        if (!TextUtils.isEmpty(p2pUrl) && p2pManager.getPort() > 0) {
            try {
                P2pReportUtil.report(new PpPlayerTask(
                        p2pManager.getPort(), p2pUrl, "", "").getReportUrl());
            } catch (Exception e) {
                Logger.error(e);
            }
        }

    }

    /**
     * Called after three errors, or when a channel has no URL. With no streams (or no channel),
     * the channel moves in the last direction and isChannelChanged stays true. Otherwise the
     * channel moves to its next stream and the flag is false, which makes loadChannel reload
     * regardless of the URL. Both paths pass isOnlyUrl true, so the chosen stream is not
     * overwritten.
     */
    final void switchStreamOrChannel() {
        // A pending P2P report for the failed stream is dropped.
        p2pUrlHandler.removeMessages(0);
        p2pUrlHandler.removeMessages(1);
        Channel currentChannel = ChannelManager
                .getInstance().getCurrentChannel();

        boolean isChannelChanged = true;
        if (currentChannel == null || currentChannel.streams == null
                || currentChannel.streams.size() <= 0) {
            if (isLastChannelMode) {
                ChannelManager.getInstance().previousChannel(ChannelManager.currentGroup);
            } else {
                ChannelManager.getInstance().nextChannel(ChannelManager.currentGroup);
            }
            isChannelChanged = true;
            ToastUtil.showResToast(MainActivity.this,
                    R.string.toast_change_channel, R.drawable.ic_negative);
        } else {
            currentChannel.nextStream();
            isChannelChanged = false;
            ToastUtil.showResToast(MainActivity.this,
                    R.string.toast_change_stream, R.drawable.ic_negative);
        }
        OptionsDialog optionsDialog = OptionsDialog
                .getInstance();
        // An open options dialog is closed. dismissAllowingStateLoss is tried first, and plain
        // dismiss is the fallback if it throws.
        if (optionsDialog.isVisible()) {
            try {
                optionsDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.error(e);
                optionsDialog.dismiss();
            }
        }
        loadChannel(isChannelChanged, true, false);
    }

    /**
     * Does nothing without a current channel. Numbers longer than three characters are narrowed to
     * 80%. ChannelInfoRunnable then shows the info box 100 ms later and queues its own hide.
     */
    private void updateChannelInfo() {
        Channel currentChannel = ChannelManager
                .getInstance().getCurrentChannel();
        if (currentChannel != null) {
            channelNumView
                    .setText(String.valueOf(ChannelManager.getInstance().getCurrentChannelNumber()));
            if (channelNumView.getText().toString().length() > 3) {
                channelNumView.setTextScaleX(0.8f);
            } else {
                channelNumView.setTextScaleX(1);
            }
            channelNameView
                    .setText(currentChannel.getName());
            handler.postDelayed(new ChannelInfoRunnable(this), 100);
        }
    }

    final void fadeOutChannelNum() {
        // 透明渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // The overlay fades from opaque to transparent over 400 ms; FadeOutListener then hides it
        // and clears the typed number.
        alphaAnimation.setDuration(400);
        alphaAnimation.setAnimationListener(new FadeOutListener(this));
        channelNumBg.startAnimation(alphaAnimation);
    }

    @Override
    protected void initViews() {
        menuView = (MenuView) findView(R.id.menu_main);
        menuView.setOnChannelClickListener(channelClickListener);
        menuView.setOnMoreSettingClickListener(moreSettingListener);
        menuView.setOnUserDefinedClickListener(userDefinedClickListener);
        playerLayout = (ViewGroup) findView(R.id.player_main_layout);
        // The decoder is chosen from the stored "decoder_setting" (default 0, hardware). Listeners
        // are attached only after createPlayer has made the view.
        int type = prefs.getInt("decoder_setting", 0);
        Logger.debug(TAG, "Decoder setting is " + type);
        createPlayer(type);
        setPlayerListeners();
        playBillView = (PlayBillView)
                findView(R.id.playbill_main);
        channelInfoLayout = (LinearLayout) findView(R.id.linear_top_right_channel_info);
        channelNameView = (TextView) findView(R.id.tv_main_channel_info_name);
        channelNumView = (TextView)
                findView(R.id.tv_main_channel_info_num);
        channelNumInputView = (TextView)
                findView(R.id.tv_main_change_channel_info_num);
        progressBar = (TvLiveProgressBar) findView(R.id.pb_main);
        speedView = (TextView) findView(R.id.tv_main_speed);
        channelNumBg = (ImageView) findView(R.id.iv_channel_num_bg);
        updateProgressBar = (ProgressBar) findView(R.id.pb_main_update);
        updateTextView = (TextView) findView(R.id.tv_main_update);
        pushMessageView = (MarqueeTextView) findView(R.id.umeng_message_push);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Push is enabled and the start is reported before any channel check, so it also happens
        // on the path that hands off to WelcomeActivity.
        PushAgent mPushAgent = PushAgent.getInstance(this);

        // 统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        mPushAgent.enable();

        try {
            // The flag is looked up by reflection at run time. A platform without the field logs a
            // warning, and startup continues without it.
            int needsMenuKey = WindowManager.LayoutParams.class.getField(
                    "FLAG_NEEDS_MENU_KEY").getInt(null);
            getWindow().addFlags(needsMenuKey);
        } catch (NoSuchFieldException e) {
            Logger.warn(TAG, "FLAG_NEEDS_MENU_KEY field don't exist!", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG,
                    "Could not access FLAG_NEEDS_MENU_KEY in addLegacyOverflowButton()",
                    e);
        }

        // Obtained before the channel check; playChannel and reportP2p read it.
        p2pManager = P2PManager.getInstance(
                getApplicationContext());

        ChannelManager channelManager = ChannelManager.getInstance();
        // With no channels loaded, WelcomeActivity takes over and this screen finishes; none of
        // the init methods run in that case.
        if (channelManager.getChannels() == null || channelManager.getChannels().size() == 0) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The link shell is set up before playback can reach getURLFromLinkShell; its return
            // code is only logged.
            Logger.debug("initLinkShell : " + initLinkShell());
            MainActivity.instance = this;
            // Order matters: views and the video view first, then SDKs and receivers, then player
            // state and the first channel, then push.
            initViews();
            initSdks();
            initPlayer();
            initPush();
        }
    }

    TextView channelNumInputView;

    private ProgressBar updateProgressBar;

    private TextView updateTextView;
    private String p2pUrl;

    @Override
    protected void onDestroy() {
        // Each unregister is wrapped in try, so a receiver that is no longer registered only logs
        // and does not abort the rest of teardown.
        if (networkReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                Logger.error(e);
            }
            networkReceiver = null;
        }
        if (packageReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                Logger.error(e);
            }
            packageReceiver = null;
        }
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        // The number timer and any queued P2P retry are stopped, so neither fires after
        // destruction.
        inputTimer.cancel();
        handler.removeCallbacks(p2pRetryRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        boolean isKeyUsed = true;

        // While the menu is visible, digits type a number and close the menu (if isMenuShown). The
        // platform channel keys fall through to the switch. Every other key returns false
        // unconsumed, including keys mapped in KeyConfig.
        if (menuView.getVisibility() == View.VISIBLE) {
            if (keyCode >= KeyEvent.KEYCODE_0
                    && keyCode <= KeyEvent.KEYCODE_9) {
                if (isMenuShown) {
                    showChannelNumber(keyCode);
                    hideMenu();
                } else {
                    isKeyUsed = false;
                }
                return isKeyUsed;
            } else if (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN
                    && keyCode != KeyEvent.KEYCODE_CHANNEL_UP) {
                isKeyUsed = false;
                return isKeyUsed;

            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK clears the first-start flag, so the hint from InitialLoadRunnable is no
                // longer shown, and then opens the menu.
                AppState.isFirstMenuShow = false;
                hideMenuTask();
                break;
            case KeyEvent.KEYCODE_MENU:
                showOptionsDialog();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // In these editions left only shows a hint and is not consumed.
                if (EditionUtil.isKidsEdition() || EditionUtil.isLiteEdition() || EditionUtil.isCustomEdition()) {
                    ToastUtil.showSizedToast(getResources().
                                    getString(R.string.toast_use_telecontroller), Toast.LENGTH_SHORT,
                            getResources().getDimension(R.dimen.p_40));
                    isKeyUsed = false;
                    break;
                }

                float volumeLowestLimit = 0f;
                float volume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                // At volume 0 the key is not consumed. Otherwise the volume is lowered; if it did
                // not change (for example, the system refused), the hint toast is shown.
                if (volumeLowestLimit == volume) {
                    isKeyUsed = false;
                } else {
                    volumeDown();
                    if (volume == audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC)) {
                        ToastUtil
                                .showSizedToast(getResources()
                                                .getString(R.string.toast_use_telecontroller),
                                        Toast.LENGTH_SHORT,
                                        getResources().getDimension(R.dimen.p_40));
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (EditionUtil.isKidsEdition() || EditionUtil.isLiteEdition() || EditionUtil.isCustomEdition()) {
                    ToastUtil.showSizedToast(getResources().
                                    getString(R.string.toast_use_telecontroller), Toast.LENGTH_SHORT,
                            getResources().getDimension(R.dimen.p_40));
                    isKeyUsed = false;
                    break;
                }
                // At maximum volume (for example 15 of 15) the key is not consumed. Otherwise it
                // is raised, with the same toast when nothing changed.
                float volume2 = audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volume1 = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume2 == volume1) {
                    isKeyUsed = false;
                } else {
                    volumeUp();
                    if (volume1 == audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC)) {
                        ToastUtil
                                .showSizedToast(getResources()
                                                .getString(R.string.toast_use_telecontroller),
                                        Toast.LENGTH_SHORT,
                                        getResources().getDimension(R.dimen.p_40));
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:// 后退
                // Back opens the exit dialog. With the menu visible it never gets here, and
                // onKeyUp closes the menu instead.
                showExitDialog();
                break;
            default:
                // 频道切换键可由配置指定，因此不能作为case常量
                if (keyCode == KeyConfig.channelUpKeyCode
                        || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    if (channelNumberTask != null) {
                        channelNumberTask.cancel();
                        channelNumInputView
                                .setVisibility(View.GONE);
                        channelNumInputView
                                .setText("");
                    }
                    if (menuView.getVisibility() == View.VISIBLE) {
                        hideMenu();
                    }
                    changeChannel(true);
                } else if (keyCode == KeyConfig.channelDownKeyCode
                        || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    if (channelNumberTask != null) {
                        channelNumberTask.cancel();
                        channelNumInputView
                                .setVisibility(View.GONE);
                        channelNumInputView
                                .setText("");
                    }
                    if (menuView.getVisibility() == View.VISIBLE) {
                        hideMenu();
                    }
                    changeChannel(false);
                } else if (keyCode >= KeyEvent.KEYCODE_0
                        && keyCode <= KeyEvent.KEYCODE_9) {
                    if (isMenuShown) {
                        showChannelNumber(keyCode);
                    } else {
                        isKeyUsed = false;
                    }
                } else {
                    isKeyUsed = false;
                }
                break;
        }
        return isKeyUsed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only Back with the menu visible is consumed: it closes the menu without opening the exit
        // dialog. Other keys go to the default handling.
        boolean isKeyUsed = false;
        if (menuView.getVisibility() == View.VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    hideMenu();
                    isKeyUsed = true;
                    break;
                default:
                    break;
            }
        }
        if (!isKeyUsed) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read the extra of the newest launch rather than the
        // first one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open app options dialog is closed when the screen pauses. dismiss is the fallback if
        // dismissAllowingStateLoss throws.
        if (appOptionsDialog != null && appOptionsDialog.isAdded()) {
            try {
                appOptionsDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.error(e);
                appOptionsDialog.dismiss();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop stopped playback. It is restarted here unless a channel check is open with a
        // network, in which case the check refreshes instead.
        if (channelClearDialog != null && NetworkUtils.isConnected(this)) {
            channelClearDialog.refresh();
        } else {
            playCurrentChannel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            // The extra is removed after reading, so a later resume does not select the same
            // channel again.
            url = intent
                    .getStringExtra("PLAYER_ACTIVITY_INTENT_KEY");
            intent.removeExtra("PLAYER_ACTIVITY_INTENT_KEY");
        }
        if (playUrl(url)) {
            playCurrentChannel();
        }
        isForeground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    MenuView menuView;
    private ViewGroup playerLayout;

    @Override
    protected void onStop() {
        // Playback stops and currentUrl is cleared, so the next loadChannel sees nothing playing
        // and fully reloads. The menu is hidden unless its app view is showing.
        super.onStop();
        isForeground = false;
        pausePlayback();
        if (menuView.getAppViewVisibility() != View.VISIBLE) {
            hideMenu();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input on the screen goes through PlayerGestureListener.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Raw URL (without parameters) of the stream being opened or played, or null after
     * pausePlayback. Async lookups compare their request against it.
     */
    String currentUrl;

    LinearLayout channelInfoLayout;

    private TextView channelNumView;

    private TextView channelNameView;

    public native int initLinkShell();

    private OnChannelClickListener channelClickListener = new MenuChannelClickListener(this);

    private OnMoreSettingClickListener moreSettingListener = new MenuMoreSettingClickListener(this);

    private View.OnClickListener userDefinedClickListener = new UserDefinedClickListener(this);

    TvLiveProgressBar progressBar;

    public native String getURLFromLinkShell(String url);

    TextView speedView;

    /**
     * Created on the first addChannelListener; notified only by MenuChannelClickListener.
     */
    HashSet<ChannelListener> channelListeners;

    private PlayerBroadcastReceiver playerReceiver;

    ImageView channelNumBg;

    /**
     * Bound to the main looper; it carries the delayed P2P report message.
     */
    Handler p2pUrlHandler = new P2pUrlHandler(MainActivity.this);

    /**
     * A HashSet is used, so a listener added twice (equal by equals/hashCode) is notified once.
     */
    public void addChannelListener(ChannelListener listener) {
        if (channelListeners == null) {
            channelListeners = new HashSet<ChannelListener>();
        }
        channelListeners.add(listener);
    }

    public void showAppOptions(App app) {
        // The app is set before the dialog is shown. The field is kept so onPause can dismiss the
        // dialog.
        appOptionsDialog = AppOptionsDialog.getInstance();
        if (!appOptionsDialog.isVisible()) {
            appOptionsDialog.setApp(app);
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(
                    "app_options_dialog");
            if (null != prev) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            appOptionsDialog.show(getSupportFragmentManager(),
                    "app_options_dialog");
            DismissScheduler.schedule(2);
        }

    }

    /**
     * Visible queues the menu show; any other value queues a hide, which runs only if the menu is
     * currently visible.
     */
    public void onMenuVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            hideMenuTask();
        } else {
            hideMenu();
        }
    }

    /**
     * Stops the player unconditionally, records the stop for the current channel, and clears
     * currentUrl so a later load restarts the stream.
     */
    public void pausePlayback() {
        videoView.stopPlayback();
        PlayRecorder.getInstance(this).onPlayStop(ChannelManager.getInstance().getCurrentChannel());
        currentUrl = null;
    }

    public void switchDecoder(int type) {
        // No rebuild when the type matches the view's. Otherwise the view is replaced, for example
        // software (type 1) replacing hardware, and the same stream is force-reloaded with full
        // retries.
        if (type == videoView.getType()) {
            Logger.debug(TAG, "The same decoder");
        } else {
            Logger.debug(TAG, "Switch decoder to " + type);
            releasePlayer();
            createPlayer(type);
            setPlayerListeners();
            retryCount = 0;
            if (channelNumBg.getVisibility() == View.VISIBLE) {
                channelNumBg.setVisibility(View.GONE);
            }
            loadChannel(true, true, true);
        }
    }

    public void scheduleCleanup() {
        handler.post(new CleanupRunnable(this));
    }

    public void showChannelClearDialog() {
        // Playback pauses before the check opens. ChannelClearListener resumes it once the dialog
        // is dismissed.
        channelClearDialog = ChannelCleanDialogFragment.getInstance();
        if (!channelClearDialog.isVisible()) {
            channelClearDialog
                    .setDismissListener(new ChannelClearListener(this));
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(
                    "channel_clear_dialog");
            if (null != prev) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            pausePlayback();
            channelClearDialog.show(getFragmentManager(),
                    "channel_clear_dialog");
            DismissScheduler.schedule(2);

        }
    }

    public void exitApp() {
        // Clears the static reference, queues the player stop on the view's queue, and reports the
        // stop plus the session length measured from startTime.
        instance = null;
        videoView.post(new PlayerStopRunnable(this));
        PlayRecorder.getInstance(this).onPlayStop(ChannelManager.getInstance().getCurrentChannel());
        Tracker.getInstance(MainActivity.this)
                .reportDuration(System.currentTimeMillis() - startTime);
        Tracker.getInstance(MainActivity.this)
                .onExit();
        // The application's terminate hook is invoked directly before finishing. ExitRunnable then
        // finishes every screen on the ActivityStack 300 ms later.
        Application application = getApplication();
        if (application != null)
            application.onTerminate();
        finish();
        handler.postDelayed(new ExitRunnable(this), 300);
    }

    /**
     * Told when the menu's promoted apps should be shown again (apps installed or removed).
     */
    OnAppLoadListener appLoadListener;

    /**
     * Holds a single listener; setting another replaces it, and PackageReceiver calls whichever is
     * current.
     */
    public void setOnAppLoadListener(OnAppLoadListener listener) {
        appLoadListener = listener;
    }

    /**
     * The menu's "clean" entry of the recommended channels: the channels that don't play are
     * removed.
     */
    public void cleanUserDefinedChannel() {
        showChannelClearDialog();
    }

    public ProgressBar getUpdateProgressBar() {
        return updateProgressBar;
    }

    public TextView getUpdateTextView() {
        return updateTextView;
    }

    // ---- Helpers of the live screen: tasks, runnables, receivers and listeners. ----

    /**
     * Shows the download progress of a new version (arg1 = percent).
     */
    static class UpdateHandler extends Handler {
        private final MainActivity activity;

        UpdateHandler(MainActivity activity) {
            // Bound to the main looper, so handleMessage touches views on the main thread
            // whichever thread sent the message. For example, arg1 42 sets the bar to 42 and the
            // text to "42%".
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.updateProgressBar.setVisibility(View.VISIBLE);
            activity.updateTextView.setVisibility(View.VISIBLE);
            activity.updateProgressBar.setProgress(msg.arg1);
            activity.updateTextView.setText(msg.arg1 + "%");
        }
    }

    /**
     * The stream plays: the loading bar goes and the retries start again from 0.
     */
    static class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        private final MainActivity activity;

        PlayerPreparedListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Clears the switching flag and the error count, then hides the loading bar and the
            // channel info.
            activity.isSwitchingChannel = false;
            activity.retryCount = 0;
            activity.progressBar.setVisibility(View.GONE);
            activity.hideChannelInfo();
        }
    }

    /**
     * The stream failed: it is loaded again up to three times, then the next stream (or channel)
     * is tried.
     */
    static class PlayerErrorListener implements MediaPlayer.OnErrorListener {
        private final MainActivity activity;

        PlayerErrorListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.error(TAG, "play error " + what + "," + extra + ": " + activity.currentUrl);
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener as well.
            activity.retryCount++;
            if (activity.retryCount < 3) {
                activity.loadChannel(true, true, true);
            } else {
                activity.retryCount = 0;
                activity.switchStreamOrChannel();
            }
            return true;
        }
    }

    /**
     * A live stream that ends is opened again.
     */
    static class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        private final MainActivity activity;

        PlayerCompletionListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // isRefresh true makes loadChannel restart even though the URL has not changed.
            activity.loadChannel(true, true, true);
        }
    }

    static class PlayerStopListener implements OnStopListener {
        PlayerStopListener(MainActivity activity) {
        }

        @Override
        public void onStop() {
            // Only logs; no activity state changes on stop.
            Logger.debug(TAG, "playback stopped");
        }
    }

    static class PlayUrlRunnable implements Runnable {
        private final MainActivity activity;
        private final String url;

        PlayUrlRunnable(MainActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            // The null check covers releasePlayer having cleared the view between posting and
            // running.
            if (activity.videoView != null) {
                activity.videoView.setVideoPath(url);
                activity.videoView.start();
            }
        }
    }

    /**
     * Tries playChannel again (P2P still starting, or its address not ready yet).
     */
    static class P2pInitRetryRunnable implements Runnable {
        private final MainActivity activity;
        private final boolean isslideup;
        private final boolean isOnlyUrl;

        P2pInitRetryRunnable(MainActivity activity, boolean isslideup, boolean isOnlyUrl) {
            this.activity = activity;
            this.isslideup = isslideup;
            this.isOnlyUrl = isOnlyUrl;
        }

        @Override
        public void run() {
            // Runs playChannel again with the original flags; playChannel first removes whatever
            // retry is still queued.
            activity.playChannel(isslideup, isOnlyUrl);
        }
    }

    /**
     * Behaves exactly as its parent; it is a separate type only for the unready-address case.
     */
    static class P2pUrlRetryRunnable extends P2pInitRetryRunnable {
        P2pUrlRetryRunnable(MainActivity activity, boolean isslideup, boolean isOnlyUrl) {
            super(activity, isslideup, isOnlyUrl);
        }
    }

    /**
     * A plain stream: redirects are followed first, so the player gets the final address.
     */
    static class PlainUrlTask extends AsyncTask<Void, Void, String> {
        private final MainActivity activity;
        private final String url;

        PlainUrlTask(MainActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            // URLs not starting with "http" (which also covers "https") are returned unchanged,
            // without a request.
            if (!url.startsWith("http")) {
                return url;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Connecting and reading are each limited to 3 s, so a slow host falls back to
                    // the original URL.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    // Reading the response code sends the request, and HttpURLConnection follows
                    // same-protocol redirects by default, so getURL then gives the final address.
                    connection.getResponseCode();
                    return connection.getURL().toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Logger.error(TAG, "resolve " + url, e);
                return url;
            }
        }

        @Override
        protected void onPostExecute(String playUrl) {
            // The result is played only if the URL was built from the current currentUrl. If the
            // user moved from channel A to B meanwhile, the A-based url no longer matches and the
            // result is dropped.
            if (url.equals(activity.currentUrl + UrlParamBuilder.getInstance().build(activity.currentUrl))) {
                activity.postPlayUrl(playUrl);
            }
        }
    }

    /**
     * A LetV stream while the P2P engine is not there: played from the CDN address.
     */
    static class CdnUrlTask extends AsyncTask<Void, Void, String> {
        private final MainActivity activity;
        private final String url;

        CdnUrlTask(MainActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The CDN address lookup runs on the worker thread.
            return LinkResolver.getInstance().getPlayUrl(url);
        }

        @Override
        protected void onPostExecute(String playUrl) {
            // An empty lookup result, a cleared currentUrl, or a changed channel means nothing is
            // played.
            if (!TextUtils.isEmpty(playUrl) && activity.currentUrl != null
                    && url.equals(activity.currentUrl + UrlParamBuilder.getInstance().build(activity.currentUrl))) {
                activity.postPlayUrl(playUrl);
            }
        }
    }

    /**
     * Opens the channel's stream (scheduled on a timer, run on the main thread).
     */
    static class ChannelLoadTimerTask extends TimerTask {
        private final MainActivity activity;
        private final boolean isslideup;
        private final boolean isOnlyUrl;

        ChannelLoadTimerTask(MainActivity activity, boolean isslideup, boolean isOnlyUrl) {
            this.activity = activity;
            this.isslideup = isslideup;
            this.isOnlyUrl = isOnlyUrl;
        }

        @Override
        public void run() {
            // Runs on the timer's thread and only queues playChannel on the activity's handler.
            activity.handler.post(new P2pInitRetryRunnable(activity, isslideup, isOnlyUrl));
        }
    }

    /**
     * The same stream goes on playing: the loading bar is taken away.
     */
    static class SameChannelTimerTask extends TimerTask {
        private final MainActivity activity;

        SameChannelTimerTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posts the progress-bar hide to the handler instead of touching the view from the
            // timer thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The typed number is complete: that channel plays, when there is one.
     */
    static class ChannelNumberTask extends TimerTask {
        private final MainActivity activity;

        ChannelNumberTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Both the timer path and the direct run() from PlayerBroadcastReceiver only queue the
            // jump on the handler.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.isNumberInput = false;
                    Channel channel = ChannelManager.getInstance().getChannelByNumber(activity.channelNumber);
                    // An unknown number changes nothing, but the overlay still fades out.
                    if (channel != null) {
                        ChannelManager.getInstance().setCurrentChannel(channel);
                        activity.retryCount = 0;
                        activity.playCurrentChannel();
                    }
                    activity.fadeOutChannelNum();
                }
            });
        }
    }

    static class AppUpdateListener implements UmengUpdateListener {
        AppUpdateListener(MainActivity activity) {
        }

        @Override
        public void onUpdateReturned(int status) {
            // Only logs the returned status; the update prompt itself is left to the update
            // agent's auto popup.
            Logger.debug(TAG, "update check: " + status);
        }
    }

    /**
     * A second after the start: the hint that OK opens the channel list, until it has been used.
     */
    static class InitialLoadRunnable implements Runnable {
        private final MainActivity activity;

        InitialLoadRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (AppState.isFirstMenuShow) {
                ToastUtil.show(activity, R.string.toast_menu_hint);
            }
        }
    }

    /**
     * 20 s after the start: without a network the user is told.
     */
    static class DelayedCheckRunnable implements Runnable {
        private final MainActivity activity;

        DelayedCheckRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtil.show(activity, R.string.toast_no_network, R.drawable.ic_negative);
            }
        }
    }

    static class MenuHideListener implements OnHideMenuListener {
        private final MainActivity activity;

        MenuHideListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHideMenu() {
            activity.hideMenu();
        }
    }

    /**
     * The network came back: the channel is opened again.
     */
    static class NetworkReceiver extends BroadcastReceiver {
        private final MainActivity activity;

        NetworkReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback restarts only when connected, a view exists that is not playing, and the
            // screen is in front.
            if (NetworkUtils.isConnected(context) && activity.videoView != null
                    && !activity.videoView.isPlaying() && isForeground) {
                activity.playCurrentChannel();
            }
        }
    }

    /**
     * An app was installed or removed: the menu's promoted apps show whether they are installed.
     */
    static class PackageReceiver extends BroadcastReceiver {
        private final MainActivity activity;

        PackageReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing until setOnAppLoadListener has been called.
            if (activity.appLoadListener != null) {
                activity.appLoadListener.onAppLoaded();
            }
        }
    }

    /**
     * Player commands from the remote control and other parts (ACTION_PLAYER, "ACTION_NAME").
     */
    static class PlayerBroadcastReceiver extends BroadcastReceiver {
        private final MainActivity activity;

        PlayerBroadcastReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("ACTION_NAME");
            Logger.debug(TAG, "player action " + action);
            // NEXT maps to changeChannel(false), the next channel; PRE maps to
            // changeChannel(true), the previous one.
            if ("ACTION_NEXT_CHANNEL".equals(action)) {
                activity.changeChannel(false);
            } else if ("ACTION_PRE_CHANNEL".equals(action)) {
                activity.changeChannel(true);
            } else if ("ACTION_CHANGE_CHANNEL".equals(action)) {
                try {
                    // parseInt throws NumberFormatException for both a missing (null) extra and
                    // non-digits, so either is logged and ignored. "12" sets channelNumber to 12
                    // and queues the jump.
                    activity.channelNumber = Integer.parseInt(intent.getStringExtra("CHANGE_CHANNEL_NUM"));
                    new ChannelNumberTask(activity).run();
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
            } else if ("ACTION_PLAY_URL".equals(action)) {
                // Plays only when a channel with that URL exists in the list.
                if (activity.playUrl(intent.getStringExtra("CHANNEL_URL"))) {
                    activity.playCurrentChannel();
                }
            } else if ("ACTION_PLAY_CHANNEL_ID".equals(action)) {
                // Plays only when locateChannel finds the given id.
                if (ChannelManager.getInstance().locateChannel(
                        intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY"))) {
                    activity.playCurrentChannel();
                }
            }
        }
    }

    /**
     * Loads the playbills of the channels, which the playbill views show.
     */
    static class BackgroundLoadTask extends AsyncTask<Void, Void, Void> {
        private final MainActivity activity;

        BackgroundLoadTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The playbill loading runs on the worker thread; onPostExecute then refreshes the
            // view on the UI thread.
            ProgramManager.getInstance().setLoading();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            activity.playBillView.updatePlayBill();
        }
    }

    /**
     * Starts the phone remote control's web service while the live screen runs.
     */
    static class BackgroundSyncTask extends AsyncTask<Void, Void, Void> {
        private final MainActivity activity;

        BackgroundSyncTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The service start is issued from the worker thread, so onCreate does not wait on it.
            activity.startService(new Intent(activity, WebService.class));
            return null;
        }
    }

    /**
     * A pushed message runs along the bottom of the screen.
     */
    static class PushMessageHandler extends UmengMessageHandler {
        private final MainActivity activity;

        PushMessageHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void dealWithCustomMessage(Context context, UMessage msg) {
            // The text comes from the "message" key of the extras. A missing map or an empty text
            // is ignored.
            final String text = msg.extra == null ? null : msg.extra.get("message");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The marquee is updated through the handler, because the callback thread is not
            // assumed.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.pushMessageView.setText(text);
                    activity.pushMessageView.setVisibility(View.VISIBLE);
                    activity.pushMessageView.startScrolling();
                }
            });
        }
    }

    static class HideSpeedRunnable implements Runnable {
        private final MainActivity activity;

        HideSpeedRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Only hides the speed text; loadChannel clears its content.
            activity.speedView.setVisibility(View.GONE);
        }
    }

    static class HideChannelInfoRunnable implements Runnable {
        private final MainActivity activity;

        HideChannelInfoRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.channelInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * OK: the menu opens on the playing channel.
     */
    static class MenuTaskRunnable implements Runnable {
        private final MainActivity activity;

        MenuTaskRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Shows the menu only if it is not already visible, hiding the channel info so the two
            // do not overlap.
            if (activity.menuView.getVisibility() != View.VISIBLE) {
                activity.hideChannelInfo();
                activity.menuView.setVisibility(View.VISIBLE);
            }
        }
    }

    static class HideMenuRunnable implements Runnable {
        private final MainActivity activity;

        HideMenuRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.menuView.setVisibility(View.GONE);
        }
    }

    static class OptionsStreamListener implements OptionsDialog.StreamListener {
        private final MainActivity activity;

        OptionsStreamListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStreamChanged(int flag, String stream) {
            // Forwards to saveStreamSetting, which stores or removes the stream choice and
            // reloads.
            activity.saveStreamSetting(flag, stream);
        }
    }

    /**
     * The decoder chosen in the options is kept ("decoder_setting") and the player rebuilt.
     */
    static class OptionsDecoderListener implements OptionsDialog.DecoderListener {
        private final MainActivity activity;

        OptionsDecoderListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDecoderChanged(int type) {
            // The choice is stored before the switch, so initViews uses it on the next start as
            // well.
            activity.prefs.putInt("decoder_setting", type);
            activity.switchDecoder(type);
        }
    }

    static class OptionsSettingListener implements OptionsDialog.SettingListener {
        private final MainActivity activity;

        OptionsSettingListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSettingClick() {
            activity.showSettingDialog();
        }
    }

    static class UserDefinedDialogListener implements UserDefinedDialog.Listener {
        private final MainActivity activity;

        UserDefinedDialogListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int item) {
            // Only the clean-invalid item acts; any other item is ignored here.
            if (item == UserDefinedDialog.ITEM_CLEAN_INVALID) {
                activity.showChannelClearDialog();
            }
        }
    }

    /**
     * A setting was chosen: its dialog opens.
     */
    static class SettingItemListener implements SettingDialog.ItemListener {
        private final MainActivity activity;

        SettingItemListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int item) {
            // These dialogs use the platform fragment manager. The auto-boot and custom-server
            // dialogs are new instances each time; the network check uses a shared instance.
            android.app.FragmentManager fm = activity.getFragmentManager();
            if (item == SettingDialog.ITEM_AUTO_BOOT) {
                new BootLauncherDialog().show(fm, "boot_launcher_dialog");
            } else if (item == SettingDialog.ITEM_CUSTOM_SERVER) {
                new CustomServerDialogFragment().show(fm, "custom_server_dialog");
            } else if (item == SettingDialog.ITEM_CHECK_NETWORK) {
                CheckNetworkDialogFragment.getInstance().show(fm, "check_network_dialog");
            }
        }
    }

    static class SettingDismissListener implements DismissListener {
        private final MainActivity activity;

        SettingDismissListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            // Shows the channel number and name again after the settings close.
            activity.updateChannelInfo();
        }
    }

    static class ExitConfirmListener implements View.OnClickListener {
        private final MainActivity activity;

        ExitConfirmListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Confirming runs the full exitApp shutdown.
            activity.exitApp();
        }
    }

    static class ExitCancelListener implements View.OnClickListener {
        ExitCancelListener(MainActivity activity) {
        }

        @Override
        public void onClick(View v) {
            // Only logs; activity state is untouched on cancel.
            Logger.debug(TAG, "exit cancelled");
        }
    }

    /**
     * Back on the exit dialog closes it.
     */
    static class ExitKeyListener implements DialogInterface.OnKeyListener {
        private final MainActivity activity;

        ExitKeyListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the ACTION_UP of Back is acted on and consumed; its ACTION_DOWN returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                activity.confirmDialog.dismissAllowingStateLoss();
                return true;
            }
            return false;
        }
    }

    /**
     * Touch: a tap opens the menu, an up/down fling changes the channel.
     */
    static class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final MainActivity activity;

        PlayerGestureListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            activity.hideMenuTask();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only mostly vertical flings count. For example, velocityX 200 and velocityY -900 is
            // an upward fling, which calls changeChannel(false) for the next channel; a downward
            // one calls changeChannel(true) for the previous. Horizontal flings return false.
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                activity.changeChannel(velocityY > 0);
                return true;
            }
            return false;
        }
    }

    static class FadeOutListener implements Animation.AnimationListener {
        private final MainActivity activity;

        FadeOutListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the overlay only after the fade ends and empties the text, so the next digit
            // starts clean.
            activity.channelNumBg.setVisibility(View.GONE);
            activity.channelNumInputView.setVisibility(View.GONE);
            activity.channelNumInputView.setText("");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * After the exit: the program's other screens close too.
     */
    static class ExitRunnable implements Runnable {
        ExitRunnable(MainActivity activity) {
        }

        @Override
        public void run() {
            // Iterates over a copy, so screens finishing, and possibly leaving the stack, do not
            // disturb the loop.
            for (android.app.Activity screen : new ArrayList<android.app.Activity>(
                    ActivityStack.getInstance().getActivities())) {
                screen.finish();
            }
        }
    }

    /**
     * The playing channel's number and name show for 5 s.
     */
    static class ChannelInfoRunnable implements Runnable {
        private final MainActivity activity;

        ChannelInfoRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.channelInfoLayout.setVisibility(View.VISIBLE);
            // Each call queues its own hide 5000 ms later; earlier hides stay queued.
            activity.handler.postDelayed(new HideChannelInfoRunnable(activity), 5000);
        }
    }

    /**
     * A P2P stream still plays a second after it was opened: its play is reported.
     */
    static class P2pUrlHandler extends Handler {
        private final MainActivity activity;

        P2pUrlHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 triggers a report.
            if (msg.what == 0) {
                activity.reportP2p();
            }
        }
    }

    static class MenuChannelClickListener implements OnChannelClickListener {
        private final MainActivity activity;

        MenuChannelClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelClick(Channel channel) {
            // Plays ChannelManager's current channel with full retries; the clicked channel is
            // only passed on to the registered channel listeners.
            activity.retryCount = 0;
            activity.channelNumBg.setVisibility(View.GONE);
            activity.playCurrentChannel();
            if (activity.channelListeners != null) {
                for (ChannelListener listener : activity.channelListeners) {
                    listener.onChannelChanged(channel);
                }
            }
        }
    }

    static class MenuMoreSettingClickListener implements OnMoreSettingClickListener {
        private final MainActivity activity;

        MenuMoreSettingClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMoreSettingClick() {
            // The menu is hidden before the settings dialog opens.
            activity.hideMenu();
            activity.showSettingDialog();
        }
    }

    static class UserDefinedClickListener implements View.OnClickListener {
        private final MainActivity activity;

        UserDefinedClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The menu is hidden before the user-defined dialog opens.
            activity.hideMenu();
            activity.showUserDefinedDialog();
        }
    }

    /**
     * The channel check has ended: the lists are refreshed and the channel plays again.
     */
    static class ChannelClearListener implements DismissListener {
        private final MainActivity activity;

        ChannelClearListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss() {
            // Clearing the field makes onRestart play normally again. The menu lists are refreshed
            // because channels may have been removed.
            activity.channelClearDialog = null;
            activity.menuView.refreshAdapters();
            activity.playCurrentChannel();
        }
    }

    static class CleanupRunnable implements Runnable {
        private final MainActivity activity;

        CleanupRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Refreshes the menu's adapters; scheduleCleanup queues this on the handler.
            activity.menuView.refreshAdapters();
        }
    }

    static class PlayerStopRunnable implements Runnable {
        private final MainActivity activity;

        PlayerStopRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The null check covers a view already released before this queued stop runs.
            if (activity.videoView != null) {
                activity.videoView.stopPlayback();
            }
        }
    }
}
