/*
 * Runs LiveVideoActivity actions on the handler's thread, chosen by message.what. Code 3 decides
 * whether to show a login or member tip, 16 and 17 run update reporting and checks and then
 * reschedule themselves, 6 and 7 switch channels while the overlay is hidden, 5 sends view-count
 * analytics, 4 refreshes the playbill, and 8 and 9 deal with trial viewing for non-members. Shared
 * state is read from singletons such as LoginDialogHelper, ChannelPlayTracker and AccountModule.
 * Every branch except the early returns in 8 and 9 ends in super.handleMessage.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashSet;

public class LiveVideoHandler extends Handler {
    public final LiveVideoActivity activity;

    public LiveVideoHandler(LiveVideoActivity liveVideoActivity) {
        this.activity = liveVideoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The not-logged-in tip (type 1) applies only once the auto menu has been shown; otherwise
        // a logged-in user's status code selects a tip type.
        if (message.what == 3) {
            LiveVideoActivity liveVideoActivity = this.activity;
            LoginDialogHelper instance = LoginDialogHelper.instance;
            boolean z = !instance.loggedIn && instance.shouldShowLoginTip();
            boolean loggedIn = LoginDialogHelper.instance.loggedIn;
            Context applicationContext = liveVideoActivity.getApplicationContext();
            // The tip manager is created lazily with double-checked locking and built with the
            // application context.
            if (LoginTipManager.instance == null) {
                synchronized (LoginTipManager.class) {
                    if (LoginTipManager.instance == null) {
                        LoginTipManager.instance = new LoginTipManager(applicationContext);
                    }
                }
            }
            LoginTipManager instance3 = LoginTipManager.instance;
            PrefStore spHolder = instance3.spHolder;
            // A value of -1 means the tip has never been recorded, or there is no prefs store; in
            // that case the tip is shown at once and server time is stored.
            long j = -1;
            if (spHolder != null) {
                j = spHolder.prefs.getLong("member_login_tip_showed_time", -1);
            }
            long e = AppConfigManager.instance.getServerTimeMillis();
            if (LiveVideoActivity.autoMenuShown && z) {
                if (j < 0) {
                    PrefStore store = instance3.spHolder;
                    if (store != null) {
                        store.editor.putLong("member_login_tip_showed_time", e).apply();
                    }
                    liveVideoActivity.showMemberLogTip(1);
                } else {
                    // Show the tip at most once per half day
                    Calendar instance4 = Calendar.getInstance();
                    instance4.setTimeInMillis(e);
                    // Fields 6 and 9 are Calendar.DAY_OF_YEAR and AM_PM; for example, last shown
                    // at 09:00 and now 14:00 on the same day gives AM against PM, so the tip is
                    // shown again.
                    int dayOfYear = instance4.get(6);
                    int amPm = instance4.get(9);
                    instance4.setTimeInMillis(j);
                    boolean z2 = dayOfYear == instance4.get(6) && amPm == instance4.get(9);
                    if (!z2) {
                        PrefStore store = instance3.spHolder;
                        if (store != null) {
                            store.editor.putLong("member_login_tip_showed_time", e).apply();
                        }
                        liveVideoActivity.showMemberLogTip(1);
                    }
                }
            } else if (loggedIn) {
                // Status 6 or 8 gives tip 3, 9 gives tip 4, 100 gives tip 2, and any other status
                // shows nothing.
                switch (LoginDialogHelper.instance.statusCode) {
                    case 6:
                    case 8:
                        liveVideoActivity.showMemberLogTip(3);
                        break;
                    case 9:
                        liveVideoActivity.showMemberLogTip(4);
                        break;
                    case 100:
                        liveVideoActivity.showMemberLogTip(2);
                        break;
                    default:
                        break;
                }
            }
        } else if (message.what == 16) {
            // Passing true to the schedulers queues the next run, so codes 16 and 17 repeat after
            // each handling.
            this.activity.reportUpdateInfo();
            this.activity.scheduleDailyMorningCheck(true);
        } else if (message.what == 17) {
            this.activity.checkAppUpdate();
            this.activity.scheduleNightCheck(true);
        } else if (message.what == 6) {
            if (this.activity.isOverlayHidden()) {
                // message.obj is cast to String as the play source before the next-channel switch.
                PlayReporter.setPlaySource((String) message.obj);
                this.activity.liveController.switchChannel(1);
            }
        } else if (message.what == 5) {
            ChannelGroupOuterClass.Channel channel = ChannelPlayTracker.currentChannel;
            if (channel != null) {
                LogUtils.info("LiveVideoActivity", "track live :" + channel.getName());
                Context applicationContext2 = this.activity.getApplicationContext();
                ChannelGroupOuterClass.ChannelGroup channelGroup = ChannelPlayTracker.currentGroup;
                // Custom channels are counted by name. Official channels are counted by id, with a
                // "rebo_" prefix when the current group is a rebo category.
                if (ChannelUtils.isCustomChannel(channel)) {
                    LogUtils.debug("UmengEventTracker", "custom_channel_view_count");
                    MobclickAgent.onEvent(applicationContext2, "custom_channel_view_count", channel.getName());
                } else {
                    LogUtils.debug("UmengEventTracker", "new_official_channel_view_count id:" + channel.getId());
                    MobclickAgent.onEvent(applicationContext2, "new_official_channel_view_count", (channelGroup == null || !CategoryUtils.isRebo(channelGroup) ? "" : "rebo_") + channel.getId());
                }
                // The category label is a fixed favorites string while the favorites group is
                // active, otherwise the name of the channel's group; an empty label is not
                // recorded.
                String str = "";
                if (ChannelPlayTracker.isFavoriteGroupActive()) {
                    str = "收藏频道";
                } else {
                    ChannelGroupOuterClass.ChannelGroup groupOfChannel = this.activity.channelRepository.getGroupOfChannel(channel);
                    if (groupOfChannel != null) {
                        str = groupOfChannel.getName();
                    }
                }
                LogUtils.info("LiveVideoActivity", "categoryname:" + str);
                if (!TextUtils.isEmpty(str)) {
                    DeviceUtils.recordEvent(this.activity.getApplicationContext(), "category_play_times", str);
                }
            }
        } else if (message.what == 4) {
            this.activity.playBillView.refresh();
        } else if (message.what == 7) {
            if (this.activity.isOverlayHidden()) {
                LiveVideoActivity liveVideoActivity3 = this.activity;
                OfflineProgram currentProgram = OfflineProgramManager.INSTANCE.getCurrentProgram(ChannelPlayTracker.currentChannel, liveVideoActivity3);
                // An offline program with a jump channel code plays that channel; otherwise
                // playback moves to the next channel.
                if (currentProgram == null || TextUtils.isEmpty(currentProgram.getJumpChannelCode())) {
                    liveVideoActivity3.switchChannel(1, -1, "下线下一个");
                } else {
                    liveVideoActivity3.playChannelById(currentProgram.getJumpChannelCode(), "下线指定频道");
                }
            }
        } else if (message.what == 8) {
            // Logged-in members skip both trial messages, 8 and 9, including the call to
            // super.handleMessage.
            if (UserManager2.getInstance().isLoggedIn() && LoginDialogHelper.instance.isMember()) {
                return;
            }
            ToastUtils.showCustomToast(this.activity.getApplicationContext(), this.activity.getString(R.string.try_see_tip), 0, 0.0f, true, 1);
        } else if (message.what == 9) {
            if (UserManager2.getInstance().isLoggedIn() && LoginDialogHelper.instance.isMember()) {
                return;
            }
            // Trial end acts only on a VIP channel with a pending switch. It removes the float ad,
            // marks the channel id as locked (creating the set on first use), stops playback, ends
            // play reporting, reloads the trial channel list and resets the playback position.
            if (ChannelPlayTracker.currentChannel != null && ChannelPlayTracker.currentChannel.getIsVip() && this.activity.pendingChannelSwitch) {
                FloatAdManager2.getInstance(this.activity.getApplicationContext()).detachLayout(this.activity.floatAdContainer);
                AccountModule instance = AccountModule.instance;
                ChannelGroupOuterClass.Channel channel2 = ChannelPlayTracker.currentChannel;
                if (channel2 != null) {
                    if (instance.lockedChannelIds == null) {
                        instance.lockedChannelIds = new HashSet<>();
                    }
                    instance.lockedChannelIds.add(channel2.getId());
                }
                this.activity.liveController.stopAll();
                this.activity.liveController.playing = true;
                PlayReporter.endPlay();
                LiveVideoActivity liveVideoActivity4 = this.activity;
                liveVideoActivity4.onChannelListLoaded(liveVideoActivity4.liveController.trialChannels);
                this.activity.liveController.playbackPosition = 0;
                this.activity.liveController.updateTimeShiftState();
                this.activity.stateText.setVisibility(8);
            }
        }
        super.handleMessage(message);
    }
}
