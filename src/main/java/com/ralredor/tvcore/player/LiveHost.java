/*
 * Static bridge between the playback engine and the app's controllers. setLiveControl and
 * setPlayControl store a BaseLiveController and a PlayerController, and the callbacks and commands
 * read these directly, so both must be set first. Stream callbacks record a failure reason in
 * ChannelPlayStats and hand off to the controller's FallbackCallback. Play and buffer callbacks
 * forward to listeners and run first-play audio focus and child-mode timing. Player commands drive
 * the video view and swallow any Throwable. initSce builds a device and app query string, stores
 * it in SceManager and binds the SCE service.
 */
package com.ralredor.tvcore.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.lansario.scloud.SceService;
import com.lansario.scloud.SceServiceCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;

import app.core.ApiUrls;
import app.core.ApiEndpoint;
import app.core.AppConfig;
import app.core.AudioFocusListener;
import app.core.BaseLiveController;
import app.core.ChannelPlayStats;
import app.core.IdProvider;
import app.core.Placeholder;
import app.core.SceManager;
import app.core.PlayerController;
import app.core.PluginInvoker2;
import app.core.InvalidStreamHolder;
import app.core.PlayerHolder;
import app.core.RandomStreamSwitcher;
import app.core.StringUtils;
import app.core.StringUtils2;
import app.core.SceLog;

public class LiveHost {

    /**
     * Set by setLiveControl. The stream and play callbacks dereference it without a null check, so
     * it must be set before the engine reports events.
     */
    public static BaseLiveController liveControl;
    /**
     * Set by setPlayControl. The video-path, seek, start, pause and decoder methods act on it.
     */
    public static PlayerController playControl;

    /**
     * Records the fail reason and stops the channel. When a fallback is set, it asks the owning
     * switcher's listener to show the stream-limited notice with an empty message.
     */
    public static void onStreamLimited() {
        BaseLiveController controller = liveControl;
        ChannelPlayStats.failReason = "源限制";
        PluginInvoker2.stopChannel();
        // Only a RandomStreamSwitcher is expected here; any other type fails the cast.
        BaseLiveController.FallbackCallback streamListener = controller.failCallback;
        if (streamListener != null) {
            InvalidStreamHolder.Listener callback = ((RandomStreamSwitcher) streamListener).owner.listener;
            if (callback != null) {
                callback.showStreamLimited("");
            }
        }
    }

    /**
     * Unlike onStreamLimited, this calls the fallback through the interface, so any
     * FallbackCallback works. switchStream runs only after the channel is stopped.
     */
    public static void onStreamInvalid() {
        BaseLiveController controller = liveControl;
        ChannelPlayStats.failReason = "源失效";
        PluginInvoker2.stopChannel();
        BaseLiveController.FallbackCallback streamListener = controller.failCallback;
        if (streamListener != null) {
            streamListener.switchStream();
        }
    }

    /**
     * The channel is not stopped here. The selected channel becomes the current one before the
     * fetch-failure notice, and with no fallback only the fail reason is recorded.
     */
    public static void onObtainStreamsFail() {
        BaseLiveController controller = liveControl;
        ChannelPlayStats.failReason = "获取源失败";
        BaseLiveController.FallbackCallback streamListener = controller.failCallback;
        if (streamListener != null) {
            BaseLiveController.currentChannel = controller.selectedChannel;
            InvalidStreamHolder.Listener callback = ((RandomStreamSwitcher) streamListener).owner.listener;
            if (callback != null) {
                callback.showFetchStreamFail();
            }
        }
    }

    /**
     * A bottom ad is shown only when extra holds a non-empty "adImg". For example, adImgWidth
     * "300" with no adImgHeight gives onBottomAd(image, 300, -2). A non-numeric size throws
     * NumberFormatException out of this method, and extra must not be null.
     */
    public static void onPlayDefaultStreams(Map<String, String> extra) {
        BaseLiveController controller = liveControl;
        String adImage = extra.get("adImg");
        if (!TextUtils.isEmpty(adImage)) {
            String widthText = extra.get("adImgWidth");
            String heightText = extra.get("adImgHeight");
            // -2 stands for a size that wraps the content
            int width = !TextUtils.isEmpty(widthText) ? Integer.parseInt(widthText) : -2;
            int height = -2;
            if (!TextUtils.isEmpty(heightText)) {
                height = Integer.parseInt(heightText);
            }
            BaseLiveController.AdImageListener adImageListener = controller.adImageListener;
            if (adImageListener != null) {
                adImageListener.onBottomAd(adImage, width, height);
            }
        }
    }

    /**
     * Reports the time-shift failure first, then replays the channel, which returns playback to
     * live.
     */
    public static void onPlayTimeShiftFail() {
        BaseLiveController controller = liveControl;
        ChannelPlayStats.reportPlayState("回看失败返回直播");
        controller.replayChannel();
    }

    /**
     * Runs on every playback start. It notifies the listener, does the first-play setup once,
     * stamps playStartTime, then starts or stops child-mode timing for the current channel.
     */
    public static void onPlay() {
        BaseLiveController controller = liveControl;
        BaseLiveController.PlayStateListener playStateListener = controller.playStateListener;
        if (playStateListener != null) {
            playStateListener.onPlayStart();
        }
        if (controller.firstPlay) {
            PlayerController playerController = controller.playerControl;
            // Any Throwable is swallowed, so firstPlay is still cleared and this setup is never
            // retried.
            try {
                Context context = playerController.context;
                PlayerHolder videoPlayer = playerController.playerView;
                String brand = Build.BRAND;
                String model = Build.MODEL;
                // Requests audio focus on SPRD A4D27 devices only
                if ("SPRD".equalsIgnoreCase(brand) && "A4D27".equalsIgnoreCase(model)) {
                    // In AudioManager, stream type 3 is STREAM_MUSIC and focus hint 2 is
                    // AUDIOFOCUS_GAIN_TRANSIENT.
                    AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
                    if (audioManager != null) {
                        audioManager.requestAudioFocus(new AudioFocusListener(videoPlayer), 3, 2);
                    }
                }
            } catch (Throwable e) {}
            controller.firstPlay = false;
        }
        controller.playStartTime = System.currentTimeMillis();
        ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
        // Channels tagged ",et" run the child-mode timing
        if (channel != null && channel.getTagCode().contains(",et")) {
            // The stored time read here is compared against childWatchTime below.
            boolean childModeFlag = controller.prefs.preferences.getBoolean("CHILD_MODEL_FLAG", false);
            long childModeTime = controller.prefs.preferences.getLong("CHILD_MODEL_TIME", 0L);
            // Only the first child-channel play sets the flag and schedules handler message 2 ten
            // seconds later; later plays skip this step.
            if (!childModeFlag) {
                controller.prefs.editor.putBoolean("CHILD_MODEL_FLAG", true).apply();
                controller.handler.sendEmptyMessageDelayed(2, 10000L);
            }
            controller.childLastTime = System.currentTimeMillis();
            // The per-second timer starts only while a positive stored time exceeds
            // childWatchTime. For example, 600000 stored and 120000 watched gives a positive
            // difference. The null check keeps a second timer from being created.
            if (childModeTime - controller.childWatchTime > 0L && childModeTime > 0L) {
                controller.handler.removeMessages(3);
                if (controller.childTimer == null) {
                    (controller.childTimer = new Timer()).schedule(controller.new ChildModeTimerTask(), 1000L, 1000L);
                }
            }
        } else {
            // Playing a channel without the tag cancels the timer and both pending child-mode
            // messages.
            controller.cancelChildTimer();
            controller.handler.removeMessages(2);
            controller.handler.removeMessages(3);
        }
    }

    /**
     * Forwards delta unchanged as the player view's progress; nothing happens when no player view
     * is attached.
     */
    public static void onNegativeChangeStream(int delta) {
        BaseLiveController.PlayerView playerView = liveControl.playerView;
        if (playerView != null) {
            playerView.setProgress(delta);
        }
    }

    /**
     * Buffer start and end events are forwarded only when a play-state listener is registered.
     */
    public static void onBufferStart() {
        BaseLiveController.PlayStateListener playStateListener = liveControl.playStateListener;
        if (playStateListener != null) {
            playStateListener.onBufferStart();
        }
    }

    public static void onBufferEnd() {
        BaseLiveController.PlayStateListener playStateListener = liveControl.playStateListener;
        if (playStateListener != null) {
            playStateListener.onBufferEnd();
        }
    }

    public static void setPlayControl(PlayerController playControl) {
        LiveHost.playControl = playControl;
    }

    /**
     * Blank paths are ignored. displayMode fills the slot where the other overload passes the
     * current playerType.
     */
    public static void setVideoPath(String path, Map<String, String> header, int displayMode) {
        PlayerController controller = playControl;
        if (!StringUtils2.isBlank(path)) {
            try {
                controller.playerView.videoView.setVideoPath(path, header, displayMode);
            } catch (Throwable e) {}
        }
    }

    /**
     * Uses playerType as left by setMediaCodec, useHardPlayer or useSoftPlayer, so those must run
     * before this call to take effect.
     */
    public static void setVideoPath(String path, Map<String, String> header) {
        PlayerController controller = playControl;
        int playerType = controller.playerType;
        if (!StringUtils2.isBlank(path)) {
            try {
                controller.playerView.videoView.setVideoPath(path, header, playerType);
            } catch (Throwable e) {}
        }
    }

    /**
     * Any Throwable, including one from a missing player view, is swallowed, so a failed seek is
     * silent.
     */
    public static void seekTo(int position) {
        PlayerController controller = playControl;
        try {
            controller.playerView.videoView.seekTo(position);
        } catch (Throwable e) {}
    }

    /**
     * Stopping goes through the live controller, not playControl, so this needs liveControl set.
     */
    public static void stopPlayback() {
        liveControl.stopPlayback();
    }

    /**
     * As with seekTo and pause, failures are swallowed and the caller gets no result.
     */
    public static void start() {
        PlayerController controller = playControl;
        try {
            controller.playerView.videoView.start();
        } catch (Throwable e) {}
    }

    public static void pause() {
        PlayerController controller = playControl;
        try {
            controller.playerView.videoView.pause();
        } catch (Throwable e) {}
    }

    /**
     * Render 0 maps to playerType 2 and any other value to 1. useSoftPlayer also sets 1, and
     * useHardPlayer sets 0.
     */
    public static void setMediaCodec(int render) {
        playControl.playerType = render == 0 ? 2 : 1;
    }

    public static void useHardPlayer() {
        playControl.playerType = 0;
    }

    public static void useSoftPlayer() {
        playControl.playerType = 1;
    }

    public static void nextChannel() {
        // Offset 1 moves to the next channel in the controller's order.
        liveControl.switchByOffset(1);
    }

    /**
     * Builds the parameter string, then binds the SCE service with it, unless a bound service
     * already reports ready.
     */
    public static void initSce(Context context) {
        SceManager registry = SceManager.getInstance();
        registry.latch = new Placeholder() {};
        SceManager.debuggable = AppConfig.isDebugBuild;
        if (SceManager.debuggable) {
            SceLog.level = 3;
        }
        // sceFlag keeps only the host part of the plugin-update URL, and it is later sent to the
        // service as host_param.
        SceManager.sceFlag = Uri.parse(ApiUrls.instance.resolveUrl(ApiEndpoint.API_PLUGIN_UPDATE)).getHost();
        final String versionName = AppConfig.appVersion;
        final String uuid = IdProvider.getInstance(context).getUuid();
        final String channel = AppConfig.getMarketChannel();
        final String model = Uri.encode(StringUtils2.getModel());
        String manufacturer = Build.BRAND;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknown";
        }
        // Spaces are removed and the name is upper-cased before encoding, so a brand "ab cd"
        // becomes "ABCD" and an empty brand becomes "UNKNOWN".
        manufacturer = Uri.encode(manufacturer.replace(" ", "").toUpperCase());
        String vendorName = Build.MANUFACTURER;
        if (TextUtils.isEmpty(vendorName)) {
            vendorName = "unknown";
        }
        vendorName = Uri.encode(vendorName.replace(" ", "").toUpperCase());
        // The version name fills app_id. The model and the two names are already URI-encoded here,
        // but the OS release is not.
        final String param = String.format(
                "app_id=%s&uuid=%s&port=6990&ostype=android&os_version=%s&hwtype=%s&vendor=%s&brand=%s&app_channel=%s",
                versionName, uuid, Build.VERSION.RELEASE, model, vendorName, manufacturer, channel);
        SceManager sceManager = SceManager.getInstance();
        String param2 = TextUtils.isEmpty(param) ? "" : param;
        // ostype and hwtype are appended only when the string lacks them. If UTF-8 encoding is
        // rejected, hwtype falls back to "unknown".
        if (param2.indexOf("ostype=") < 0) {
            param2 = StringUtils.concat(param2, "&ostype=android");
        }
        if (param2.indexOf("hwtype=") < 0) {
            try {
                param2 = param2 + "&hwtype=" + URLEncoder.encode(StringUtils2.getModel(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                param2 = StringUtils.concat(param2, "&hwtype=unknown");
            }
        }
        sceManager.params = param2;
        sceManager.context = context.getApplicationContext();
        // A new connection is made only when none is bound; a bound connection is kept.
        if (!sceManager.bound || sceManager.connection == null) {
            sceManager.connection = sceManager.new SceConnection();
        }
        // When already bound, a ready service short-circuits: notifyReady runs and no new bind is
        // made. An exception from isReady is logged and counts as not ready.
        if (sceManager.bound) {
            boolean isReady = false;
            try {
                if (sceManager.sceService != null) {
                    isReady = sceManager.sceService.isReady();
                }
            } catch (Exception e2) {
                StringUtils.logException(e2, StringUtils.newBuilder("[SceManager.isReady] "));
            }
            if (isReady) {
                SceLog.info("[SceManager.start] SceService already bind, ignore.");
                sceManager.notifyReady();

                return;
            }
        }
        try {
            // The ready receiver is registered only while none is stored, and it is reused on
            // later calls.
            if (sceManager.readyReceiver == null) {
                sceManager.readyReceiver = sceManager.new ReadyReceiver();
                sceManager.context.registerReceiver(sceManager.readyReceiver, new IntentFilter("com.lansario.sce.action.sce_ready"));
            }
            // The compat service class is used when SceManager requires it. The params, the debug
            // flag and the host travel as intent extras, with a null log host.
            Intent intent = SceManager.isCompatRequired() ? new Intent(sceManager.context, SceServiceCompat.class) : new Intent(sceManager.context, SceService.class);
            intent.putExtra("sce_param", sceManager.params);
            intent.putExtra("debuggable_param", SceManager.debuggable);
            intent.putExtra("host_param", SceManager.sceFlag);
            intent.putExtra("log_host_param", (String)null);
            // BIND_AUTO_CREATE creates the service if it is not running. The result is only
            // logged, and any exception during binding is logged and swallowed.
            boolean bind = sceManager.context.bindService(intent, sceManager.connection, Context.BIND_AUTO_CREATE);

            SceLog.info("[SceManager.start] bind SceService, result: " + bind);
        } catch (Exception e2) {
            StringUtils.logException(e2, StringUtils.newBuilder("[SceManager.start] "));
        }
    }

    public static void setLiveControl(BaseLiveController liveControl) {
        LiveHost.liveControl = liveControl;
    }

    // The host switches of the newer live screen (com.ralredor.newlive): whether ad channels (and
    // the extras of a channel) are filtered out, and the stream rate chosen for the channel.
    public static boolean adChannelFiltered;
    /**
     * resetRateType sets this back to 0; nothing else in this class writes it.
     */
    public static int rateType;

    public static boolean filterAdChannel() {
        return adChannelFiltered;
    }

    /**
     * Returns the same flag as filterAdChannel, so the two filters cannot be switched separately.
     */
    public static boolean filterChannel() {
        return adChannelFiltered;
    }

    public static void resetRateType() {
        rateType = 0;
    }
}
