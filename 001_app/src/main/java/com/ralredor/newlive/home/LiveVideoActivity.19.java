package com.ralredor.newlive.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.ralredor.newlive.push.BasePushActivity;
import com.ralredor.newlive.timeshift.StreamDefinitionView;
import com.ralredor.newlive.voice.entity.ParseFailInfo;
import com.ralredor.newlive.voice.entity.SwitchVoiceInfo;
import com.ralredor.newlive.voice.entity.VoiceLaunchInfo;
import com.ralredor.newlive.widget.PayChannelAdView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.epg.Parcelables;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.lang.ref.WeakReference;
import java.util.Timer;
import support.ActionDialogFragment;
import support.ActivityCallback;
import support.ActivityNavigationItem;
import support.AdStatus;
import support.AppLogger;
import support.AppSettings;
import support.AppointManager;
import support.ChannelEventListener;
import support.ChannelListener;
import support.ConnectionListener;
import support.JsonHelper;
import support.LifecycleCallback;
import support.LifecycleListener;
import support.LogUtils;
import support.MemberListener;
import support.NavigationItem;
import support.NavigationUtils;
import support.PlaybackController;
import support.PlaybackInterface;
import support.PlayerCallback;
import support.PlayerController;
import support.PlayerEventListener;
import support.PlayerListener;
import support.PlayerStateListener;
import support.PlaytimeUtils;
import support.PreferenceUtils;
import support.StartupHelper;
import support.StringUtils;
import support.TimeManager;
import support.TimeUtils;
import support.ToastUtils;
import support.ViewListener;
import support.VoiceCommandHandler;
import support.VoiceFeedbackManager;
import support.VoiceParser;
import support.VoiceRecognizer;
import support.VoiceTipManager;

/**
 * Live playback activity that takes the player, channel, lifecycle and voice callbacks and hosts
 * the broadcast receivers below. They route voice commands, appointment changes, time shift and
 * system events into playback. Each receiver acts only on its own action strings and ignores the
 * rest.
 */
public class LiveVideoActivity extends BasePushActivity implements PlayerController.PlaybackListener, PlayerController.ChannelChangeListener, LifecycleListener, ConnectionListener.Callback, LifecycleCallback, PlayerController.StreamListener, PlayerController.LoadingListener, PlaybackInterface, PlayerCallback, PlayerStateListener, ChannelEventListener, PlayerListener, PlayerController.SourceListener, MemberListener, ChannelListener, PlayerEventListener, ViewListener, ActivityCallback {

    public Toast toast;
    public TextView nameText;
    public String lastChannelTag;
    public TextView channelNameText;
    public PlaybackController playbackController;
    public VoiceBindReceiver voiceBindReceiver;
    public StreamDefinitionView definitionView;
    public PayChannelAdView payChannelAdView;
    public AdStatus adStatus;
    public ViewGroup contentContainer;
    public PromtEntity.DataBean promptData;
    public FrameLayout playerContainer;
    public int currentStreamState;
    public StartupHelper startupHelper;
    public boolean isChannelChanging;
    public ConnectionListener adShowHelper;
    public AdJump adJump;
    public String adName;
    public FrameLayout bufferContainer;
    public long lastKeyTime;
    public Animation infoAnimation;
    public String currentChannelId;
    public FrameLayout rightContainer;
    public DownloadApkView downloadApkView;
    public FrameLayout dialogContainer;
    public long lastChannelTime;
    public View channelMask;
    public TextView notificationText;
    public FrameLayout floatingContainer;
    public PlayChannelReceiver playChannelReceiver;
    public ImageView cornerImage;
    public TextView titleText;
    public boolean hasLoaded;
    public View contentView;
    public DsjVisibleStateFrameLayout visibleStateLayout;
    public boolean isPaused;
    public FrameLayout introLayer;
    public TextView previewTipText;
    public TextView dateText;
    public long lastChannelSwitchTime;
    public boolean isAdDelayed;
    public boolean isSwitching;
    /**
     * These flags are volatile, so a write made on one thread is visible to reads on other
     * threads.
     */
    public volatile boolean isAdShowing = false;
    public volatile boolean isDestroyed = false;
    public long startTime = 0L;
    public final Timer timer = new Timer();
    public boolean hasReportedSong = false;
    public boolean hasShownAdBlock = false;
    public boolean adsShowing = false;
    public String lastChannelName = "";
    public String lastProgramName = "";
    public boolean isChannelSwitching = false;
    public String launchFrom = null;
    public int retryCount = 0;
    public boolean isIntroShowing = false;
    public boolean hasShownPrompt = false;

    public class VoiceBindReceiver extends BroadcastReceiver {
        public VoiceBindReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.d("LiveVideoActivity", "LinkReceiver");
            if (!"ACTION_VOICE_BIND".equals(intent.getAction())) {
                return;
            }

            String name = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_NAME_VOICE_BIND".equals(name)) {
                // A duration of 0 is Toast.LENGTH_SHORT. ACTION_NAME values other than bind and
                // remove show nothing.
                Toast.makeText(getApplicationContext(), "绑定成功", 0).show();
            } else if ("ACTION_NAME_VOICE_REMOVE".equals(name)) {
                Toast.makeText(getApplicationContext(), "解绑成功", 0).show();
            }

        }
    }

    public class VoiceTipReceiver extends BroadcastReceiver {
        public VoiceTipReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_VOICE_TIP".equals(intent.getAction())) {
                return;
            }
            // Any exception from parsing or display is caught and dropped, so a malformed tip
            // broadcast shows nothing.
            try {
                String name = intent.getStringExtra("ACTION_NAME");
                if ("ACTION_VOICE_LAUNCH".equals(name)) {
                    String launchInfo = intent.getStringExtra("VOICE_LAUNCH_INFO");
                    VoiceLaunchInfo voiceLaunchInfo = JsonHelper.fromJson(launchInfo, VoiceLaunchInfo.class);
                    // Every branch calls prepareVoiceTip before asking the dialog manager to show
                    // anything.
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showVoiceLaunch(voiceLaunchInfo);
                } else if ("ACTION_VOICE_PARSE_FAIL".equals(name)) {
                    String failInfo = intent.getStringExtra("VOICE_FAIL_INFO");
                    ParseFailInfo parseFailInfo = JsonHelper.fromJson(failInfo, ParseFailInfo.class);
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showParseFail(parseFailInfo);
                } else if ("ACTION_NAME_VOICE_PARSE_SUCCESS".equals(name)) {
                    // The success text travels in the VOICE_FAIL_INFO extra. It is passed on as a
                    // raw string, not parsed as JSON.
                    String failInfo = intent.getStringExtra("VOICE_FAIL_INFO");
                    LiveVideoActivity.prepareVoiceTip(LiveVideoActivity.this);
                    LiveVideoActivity.getDialogManager(LiveVideoActivity.this).showParseSuccess(failInfo);
                }
            } catch (Exception e) {
                e.getMessage();

            }
        }
    }

    public class EventStateReceiver extends BroadcastReceiver {
        public EventStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers network-change handling.
            if ("com.ralredor.base.action.EVENT_STATE".equals(intent.getAction())) {
                LiveVideoActivity.handleNetworkChange(LiveVideoActivity.this);
            }
        }
    }

    public class ActionDialogReceiver extends BroadcastReceiver {
        public ActionDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-empty action opens the dialog, so the filter this receiver is registered
            // with decides what reaches here.
            if ((intent != null) && (!StringUtils.isEmpty(intent.getAction()))) {
                ActionDialogFragment.newInstance(1).show(getSupportFragmentManager(), ActionDialogFragment.TAG);
            }
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        public String reasonKey = "reason";
        public String homeKeyReason = "homekey";

        public HomeKeyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The system sends this broadcast when system dialogs close. Only the "homekey" reason
            // is reported; other reasons pass without a report.
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = intent.getStringExtra(this.reasonKey);
                if (TextUtils.equals(reason, this.homeKeyReason)) {
                    PreferenceUtils.report(LiveVideoActivity.this, "home_key_pressed");
                }
            }
        }
    }

    public class PlayerActionReceiver extends BroadcastReceiver {
        public PlayerActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_PLAYER".equals(intent.getAction())) {
                return;
            }
            // Every ACTION_PLAYER broadcast resets channel playback and all voice singletons
            // before ACTION_NAME is read. This happens even when the name matches none of the
            // branches below.
            LiveVideoActivity.resetChannelPlayback(LiveVideoActivity.this);
            LiveVideoActivity.refreshChannelState(LiveVideoActivity.this);
            LiveVideoActivity.onChannelSwitchEnd(LiveVideoActivity.this);
            // Each voice singleton is null-checked on its own, so a missing one does not stop the
            // others from resetting.
            if (VoiceRecognizer.getInstance() != null) {
                VoiceRecognizer.getInstance().reset();
            }
            if ((VoiceParser.getInstance() != null)) {
                VoiceParser.getInstance().reset();
            }
            if ((VoiceFeedbackManager.getInstance() != null)) {
                VoiceFeedbackManager.getInstance().reset();
            }
            if (VoiceCommandHandler.getInstance() != null) {
                VoiceCommandHandler.getInstance().reset();
            }
            if (VoiceTipManager.getInstance() != null) {
                VoiceTipManager.getInstance().reset();
            }
            String name = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_CHANGE_CHANNEL".equals(name)) {
                String channelInt = intent.getStringExtra("CHANGE_CHANNEL_NUM");
                LiveVideoActivity.reportPlayEvent(LiveVideoActivity.this, Integer.parseInt(channelInt), "语音数字");
            } else if ("ACTION_NEXT_CHANNEL".equals(name)) {
                LiveVideoActivity.reportStatus(LiveVideoActivity.this, 1, 19, "语音上下键");
            } else if ("ACTION_PRE_CHANNEL".equals(name)) {
                LiveVideoActivity.reportStatus(LiveVideoActivity.this, -1, 20, "语音上下键");
            } else if ("ACTION_PLAY_CHANNEL_ID".equals(name)) {
                String from = intent.getStringExtra("operate_from");
                String channelId = intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY");
                if (TextUtils.isEmpty(channelId))
                    return;

                // An empty channel id ends handling with no feedback. Without an operate_from
                // extra, the source label defaults to 语音id.
                if (TextUtils.isEmpty(from))
                    from = "语音id";
                LiveVideoActivity.showNoticeDialog(LiveVideoActivity.this, channelId, from);

            } else if ("ACTION_PLAY_CHANNEL_NAME".equals(name)) {
                String callName;
                callName = intent.getStringExtra("CHANGE_CHANNEL_NAME");

                // An empty channel name is ignored rather than shown as a banner.
                if (TextUtils.isEmpty(callName))
                    return;

                LiveVideoActivity.showBannerText(LiveVideoActivity.this, callName);
            } else if ("ACTION_SWITCH_VOICE".equals(name)) {
                String switchVoiceJson = intent.getStringExtra("SWITCH_VOICE_IFFO");
                SwitchVoiceInfo voiceInfo = JsonHelper.fromJson(switchVoiceJson, SwitchVoiceInfo.class);

                // A null parse result ends handling without any feedback.
                if (voiceInfo == null)
                    return;

                // The four modes are tested in this order and the first true flag wins. When the
                // controller returns false, the remote-control hint is shown as a long toast.
                if (voiceInfo.isAbsolute()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchAbsolute(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isRelative()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchRelative(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isAbsolutePercent()) {
                    if (!LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchAbsolutePercent(voiceInfo.getVnum())) {
                        Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                    }
                } else if (voiceInfo.isRelativePercent()
                        && !LiveVideoActivity.getPlayerController(LiveVideoActivity.this).switchRelativePercent(voiceInfo.getVnum())) {
                    Toast.makeText(LiveVideoActivity.this, com.belviza.tvlive2.R.string.toast_use_telecontroller, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Dispatches on the action string. Each parsing branch catches its own exceptions, so
     * malformed extras end that branch quietly.
     */
    public class AppointReceiver extends BroadcastReceiver {
        public AppointReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored before any branch runs.
            if ((intent == null) || (TextUtils.isEmpty(intent.getAction())))
                return;
            ProgramContent programContent;

            if ("com.ralredor.base.action.REGISTER_APPOINT".equals(intent.getAction())) {
                try {
                    LogUtils.log(0, "LiveVideoActivity", "ACTION_REGISTER_APPOINT");
                    String title = intent.getStringExtra("com.ralredor.base.param.appoint.TITLE");
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");
                    String adPosition = intent.getStringExtra("com.ralredor.base.param.AD_POSITION");
                    // Long.parseLong throws NumberFormatException on a missing or non-numeric
                    // extra, and the catch below drops it, so the request ends with no feedback.
                    // Parsing runs before the empty id check, so bad times end the branch even
                    // when the id is present.
                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);
                    programContent = new ProgramContent();
                    if (TextUtils.isEmpty(id))
                        return;

                    LogUtils.log(0, "LiveVideoActivity", "appoint:" + start);
                    // An appointment must lie wholly in the future. If the start or end is before
                    // the current time, or the end is before the start, the request is dropped
                    // silently. Both bounds are compared after normalization.
                    if ((start < TimeManager.getInstance().now()) || (end < TimeManager.getInstance().now()) || (end < start))
                        return;
                    programContent.setChannelId(id);
                    programContent.setStartTime(start);
                    programContent.setPlaytime(PlaytimeUtils.toPlaytime(start));
                    programContent.setEndTime(end);
                    if (!TextUtils.isEmpty(title))
                        programContent.setTitle(title);
                    AppointManager.add(programContent, adPosition, LiveVideoActivity.this);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                }

            } else if ("com.ralredor.base.action.CANCEL_APPOINT".equals(intent.getAction())) {
                try {
                    String title = intent.getStringExtra("com.ralredor.base.param.appoint.TITLE");
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");
                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);
                    programContent = new ProgramContent();

                    if (TextUtils.isEmpty(id))
                        return;
                    // The same time window as registration applies, so a cancel for a program that
                    // has already started or ended is ignored.
                    if ((start < TimeManager.getInstance().now()) || (end < TimeManager.getInstance().now()) || (end < start))
                        return;
                    programContent.setChannelId(id);
                    programContent.setStartTime(start);
                    programContent.setPlaytime(PlaytimeUtils.toPlaytime(start));
                    programContent.setEndTime(end);
                    if (!TextUtils.isEmpty(title))
                        programContent.setTitle(title);
                    AppointManager.cancel(programContent, LiveVideoActivity.this);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else if ("com.ralredor.base.action.SWITCH_CHANNEL".equals(intent.getAction())) {
                try {
                    // Only steps 1 and -1 do anything; other values are ignored. A missing or
                    // non-numeric step is dropped by the catch.
                    int switchValue = Integer.parseInt(intent.getStringExtra("com.ralredor.base.param.switch.step"));
                    if (switchValue == 1) {
                        LiveVideoActivity.onDataReady(LiveVideoActivity.this);
                    } else if (switchValue == -1) {
                        LiveVideoActivity.hideStreamLoading(LiveVideoActivity.this);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            } else if ("com.ralredor.base.action.TIMESHIFT".equals(intent.getAction())) {
                try {
                    String id = intent.getStringExtra("com.ralredor.base.param.appoint.CHANNELID");
                    String startTime = intent.getStringExtra("com.ralredor.base.param.appoint.STARTTIME ");
                    String endTime = intent.getStringExtra("com.ralredor.base.param.appoint.ENDTIME");

                    long start = Long.parseLong(startTime);
                    long end = Long.parseLong(endTime);
                    start = TimeUtils.normalize(start);
                    end = TimeUtils.normalize(end);

                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.show(LiveVideoActivity.this, "当前暂无节目");
                        return;
                    }
                    // Unlike appointments, a time shift may start in the past. Only an inverted
                    // range is rejected here, and that happens without a toast.
                    if (end < start)
                        return;

                    ChannelGroupOuterClass.Channel channel = AppSettings.getInstance().findChannel(id);
                    if (channel == null) {
                        ToastUtils.show(LiveVideoActivity.this, "当前暂无节目");
                        return;
                    }
                    // The controller's current channel is set first. Playback then starts at the
                    // normalized start time, and listeners are notified last.
                    LiveVideoActivity.getPlayerController(LiveVideoActivity.this).setCurrentChannel(channel);

                    LiveVideoActivity.this.getPlayerHelper().playTimeShift(channel, start);

                    PlayerController.notifyTimeShift(channel);
                    return;


                } catch (Throwable e) {
                    e.getMessage();
                }
            } else if ("com.ralredor.base.action.SHOW_BOOT_CHOOSE".equals(intent.getAction())) {
                try {
                    String from = intent.getStringExtra("from");
                    String adName = intent.getStringExtra("adName");
                    // With no channel presenter, the request is dropped silently.
                    if (LiveVideoActivity.getChannelPresenter(LiveVideoActivity.this) != null) {
                        LiveVideoActivity.getChannelPresenter(LiveVideoActivity.this).showBootChoose(from, 2, adName, LiveVideoActivity.this);
                        return;
                    }
                } catch (Throwable e) {
                    e.getMessage();

                }
            } else if ("com.ralredor.base.action.REGISTER_APPOINT_STATUSs".equals(intent.getAction())) {
                String message = intent.getStringExtra("com.ralredor.base.param.appoint.APPOINT_STATUS");

                // An empty status message shows no toast.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(LiveVideoActivity.this, message);
                }
                return;

            } else if ("broadcast_appoint_failed".equals(intent.getAction())) {
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_failed, com.belviza.tvlive2.R.drawable.ic_negative);
            } else if ("broadcast_appoint_success".equals(intent.getAction())) {
                // Requests from 信息流 get their own success message and return before the generic
                // one.
                if ("信息流".equals(intent.getStringExtra("param_from"))) {
                    ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_success_adflow, com.belviza.tvlive2.R.drawable.ic_positive);
                    return;
                }
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.appoint_success, com.belviza.tvlive2.R.drawable.ic_positive);


            } else if ("broadcast_cancel_success".equals(intent.getAction())) {
                ToastUtils.showWithIcon(LiveVideoActivity.getIntroLayer(LiveVideoActivity.this).getContext(), com.belviza.tvlive2.R.string.cancel_appointment, com.belviza.tvlive2.R.drawable.ic_positive);
            } else {
                if ("com.ralredor.base.action.SHOW_APPOTINT".equals(intent.getAction())) {
                    byte[] programContentByte = intent.getByteArrayExtra("param_program");
                    ProgramContent programContent1 = null;
                    // Without the param_program bytes, the program stays null and is still passed
                    // to addAppointment.
                    if (programContentByte != null) {
                        programContent1 = Parcelables.toParcelable(programContentByte, ProgramContent.CREATOR);
                    }
                    String channelName = intent.getStringExtra("channelName");

                    // The playback controller is created lazily, so an appointment broadcast may
                    // be the first thing to need it. The same controller then becomes the target
                    // of the navigation item below.
                    if (LiveVideoActivity.getPlaybackController(LiveVideoActivity.this) == null) {
                        LiveVideoActivity.setPlaybackController(LiveVideoActivity.this, PlaybackController.create());
                    }

                    LiveVideoActivity.getPlaybackController(LiveVideoActivity.this).addAppointment(channelName, programContent1);
                    WeakReference weakReference;
                    NavigationItem navigationItem = NavigationUtils.get("appoint_program");
                    // The existing "appoint_program" item is reused only while its weak target
                    // still points at the current playback controller. If that reference was
                    // cleared or holds an earlier controller, a new item is built and registered
                    // before it is shown.
                    if (navigationItem == null || ((weakReference = navigationItem.target) == null || weakReference.get() != LiveVideoActivity.getPlaybackController(LiveVideoActivity.this))) {
                        navigationItem = new ActivityNavigationItem("AppointmentDialog", LiveVideoActivity.this, LiveVideoActivity.getPlaybackController(LiveVideoActivity.this), "appoint_program", 1) {
                            @Override
                            public boolean isShowable() {
                                return super.isShowable();
                            }
                        };
                        NavigationUtils.register(navigationItem);
                    }
                    NavigationUtils.show(navigationItem);

                } else if ("com.ralredor.base.action.REPLACE_APPOTINT".equals(intent.getAction())) {
                    byte[] appointBytes = intent.getByteArrayExtra("appointProgramContent");
                    // Either program may be null when its byte extra is absent. Both are passed on
                    // as they are.
                    ProgramContent appointProgramContent = (appointBytes != null) ? Parcelables.toParcelable(appointBytes, ProgramContent.CREATOR) : null;
                    byte[] replacedBytes = intent.getByteArrayExtra("replacedProgramContent");
                    ProgramContent replacedProgramContent = (replacedBytes != null) ? Parcelables.toParcelable(replacedBytes, ProgramContent.CREATOR) : null;
                    String appointChannelName = intent.getStringExtra("appointChannelName");
                    String replacedChannelName = intent.getStringExtra("replaceChannelName");
                    if (LiveVideoActivity.getPlaybackController(LiveVideoActivity.this) == null) {
                        LiveVideoActivity.setPlaybackController(LiveVideoActivity.this, PlaybackController.create());
                    }

                    LiveVideoActivity.getPlaybackController(LiveVideoActivity.this).replaceAppointment(appointChannelName, appointProgramContent, replacedChannelName, replacedProgramContent);

                    WeakReference weakReference;
                    NavigationItem navigationItem = NavigationUtils.get("appoint_program");
                    // Same reuse rule as the show branch: a new item is registered unless the
                    // stored one still targets this playback controller.
                    if (navigationItem == null || ((weakReference = navigationItem.target) == null || weakReference.get() != LiveVideoActivity.getPlaybackController(LiveVideoActivity.this))) {
                        navigationItem = new ActivityNavigationItem("ChannelRecommendFragment", LiveVideoActivity.this, LiveVideoActivity.getPlaybackController(LiveVideoActivity.this), "appoint_program", 1) {
                            @Override
                            public boolean isShowable() {
                                return super.isShowable();
                            }
                        };
                        NavigationUtils.register(navigationItem);

                    }
                    NavigationUtils.show(navigationItem);
                }
            }
        }
    }


}
