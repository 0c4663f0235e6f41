/*
 * Runs deferred work for the live video activity on the handler's thread. Each message code
 * selects one job: showing hot content, showing login or membership tips, tracking analytics,
 * retrying or switching playback, showing a trial toast, or ending VIP playback for users without
 * exclusive equity. The activity and the shared managers are read directly, with no locking. Every
 * code falls through to super.handleMessage, except codes 8 and 9, which return early when the
 * user is logged in with exclusive equity active.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashSet;

public class VideoActivityHandler extends Handler {
    public final LiveVideoActivity activity;

    public VideoActivityHandler(LiveVideoActivity liveVideoActivity) {
        this.activity = liveVideoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Codes 1 and 2 show the same hot-content container, passing mode 2 and mode 1
            // respectively.
            case 1:
                HotContentManager.instance.display(this.activity.hotContainer, this.activity, 2);
                break;
            case 2:
                HotContentManager.instance.display(this.activity.hotContainer, this.activity, 1);
                break;
            case 3: {
                AccountManager account = AccountManager.instance;
                // The login tip targets users who are logged in but not members, so the membership
                // tips further down are only reached when this tip path is skipped.
                boolean loginTipNeeded = !account.isMember && account.isLoggedIn();
                boolean member = AccountManager.instance.isMember;
                MemberPreferences preferences = MemberPreferences.getInstance(this.activity.getApplicationContext());
                PrefStore store = preferences.store;
                // The value -1 means the tip has never been shown; it is also used when no
                // preference store exists.
                long lastShownTime = -1L;
                if (store != null) {
                    lastShownTime = store.sharedPreferences.getLong("member_login_tip_showed_time", -1L);
                }
                long now = AppConfigManager.instance.getServerTimeMillis();
                if (LiveVideoActivity.loginTipEnabled && loginTipNeeded) {
                    // On the first showing the current server time is stored before the tip is
                    // displayed, so the next check compares against it.
                    if (lastShownTime < 0L) {
                        PrefStore editorStore = preferences.store;
                        if (editorStore != null) {
                            editorStore.editor.putLong("member_login_tip_showed_time", now).apply();
                        }
                        this.activity.showMemberTip(1);
                        break;
                    }
                    // The login tip is shown at most once per half day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(now);
                    int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
                    int nowHalf = calendar.get(Calendar.AM_PM);
                    calendar.setTimeInMillis(lastShownTime);
                    int shownDay = calendar.get(Calendar.DAY_OF_YEAR);
                    int shownHalf = calendar.get(Calendar.AM_PM);
                    // Both fields are read from a single Calendar in the device's zone. For
                    // example, a tip last shown at 09:00 on day 100 is shown again at 15:00 on day
                    // 100 (AM against PM), but not at 11:00 that day.
                    if (!(nowDay == shownDay && nowHalf == shownHalf)) {
                        PrefStore editorStore = preferences.store;
                        if (editorStore != null) {
                            editorStore.editor.putLong("member_login_tip_showed_time", now).apply();
                        }
                        this.activity.showMemberTip(1);
                    }
                    // Breaking here skips the membership tips even when the half-day check
                    // suppressed the login tip.
                    break;
                }
                if (member) {
                    int status = AccountManager.instance.memberStatus;
                    // Member status picks the tip: 6 or 8 gives tip 3, 100 gives tip 2 and 9 gives
                    // tip 4. Any other status shows nothing.
                    if (status == 6 || status == 8) {
                        this.activity.showMemberTip(3);
                    } else if (status == 100) {
                        this.activity.showMemberTip(2);
                    } else if (status == 9) {
                        this.activity.showMemberTip(4);
                    }
                }
                break;
            }
            case 4:
                UserDefinedUtils.trackEvent("screen");
                break;
            case 5: {
                // Tracks one view of the current channel. Nothing is tracked when no channel is
                // current.
                ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                if (channel != null) {
                    Logger.info("LiveVideoActivity", StringBuilderHelper.create("track live :").append(channel.getName()).toString());
                    Context applicationContext = this.activity.getApplicationContext();
                    ChannelGroupOuterClass.ChannelGroup group = BaseLiveController.currentGroup;
                    boolean customChannel = ChannelUtils.isCustomChannel(channel);
                    String categoryName = "";
                    if (customChannel) {
                        Logger.debug("UmengEventTracker", "custom_channel_view_count");
                        MobclickAgent.onEvent(applicationContext, "custom_channel_view_count", channel.getName());
                    } else {
                        Logger.debug("UmengEventTracker",
                                StringBuilderHelper.create("new_official_channel_view_count id:").append(channel.getId()).toString());
                        // Official channels are counted by id, with a "rebo_" prefix when the
                        // current group is a rebo category; for example, id 42 in such a group is
                        // sent as "rebo_42".
                        MobclickAgent.onEvent(applicationContext, "new_official_channel_view_count",
                                StringBuilderHelper.create(group != null && CategoryUtils.isRebo(group) ? "rebo_" : "")
                                        .append(channel.getId()).toString());
                    }
                    // The favorite group uses a fixed category label. Otherwise the name of the
                    // group the channel manager finds is used, and an empty name means no category
                    // event is sent.
                    if (BaseLiveController.isFavoriteGroup()) {
                        categoryName = "\u6536\u85cf\u9891\u9053";
                    } else {
                        ChannelGroupOuterClass.ChannelGroup channelGroup = this.activity.channelManager.findGroup(channel);
                        if (channelGroup != null) {
                            categoryName = channelGroup.getName();
                        }
                    }
                    Logger.info("LiveVideoActivity", "categoryname:" + categoryName);
                    if (!TextUtils.isEmpty(categoryName)) {
                        UserDefinedUtils.trackEventWithValue(this.activity.getApplicationContext(), "category_play_times", categoryName);
                    }
                }
                break;
            }
            case 6:
                // Codes 6 and 7 act only while the activity's overlay is hidden. Code 6 starts
                // play statistics for the channel string carried in message.obj and retries
                // playback.
                if (this.activity.isOverlayHidden()) {
                    ChannelPlayStats.startPlay((String) message.obj);
                    this.activity.playerManager.retry(1);
                }
                break;
            case 7:
                if (this.activity.isOverlayHidden()) {
                    LiveVideoActivity liveActivity = this.activity;
                    OfflineProgram program = OfflineProgramManager.instance.findProgram(BaseLiveController.currentChannel, liveActivity);
                    // A program with a jump channel code plays that channel; otherwise the
                    // activity switches to the next channel.
                    if (program != null && !TextUtils.isEmpty(program.getJumpChannelCode())) {
                        liveActivity.playChannelByCode(program.getJumpChannelCode(), "\u4e0b\u7ebf\u6307\u5b9a\u9891\u9053");
                        break;
                    }
                    liveActivity.switchChannel(1, -1, "\u4e0b\u7ebf\u4e0b\u4e00\u4e2a");
                }
                break;
            case 8:
                // Users who are logged in with exclusive equity active get no trial toast, and the
                // early return also skips super.handleMessage.
                if (AccountManager.instance.isLoggedIn() && AccountManager.instance.isExclusiveEquityActive()) {
                    return;
                }
                ToastUtils.showCustomToast(this.activity.getApplicationContext(), this.activity.getString(R.string.try_see_tip), 0, 0.0f, true, 1);
                break;
            case 9:
                if (AccountManager.instance.isLoggedIn() && AccountManager.instance.isExclusiveEquityActive()) {
                    return;
                }
                // VIP playback is cut off only for the current VIP channel while the channel list
                // is limited.
                if (BaseLiveController.currentChannel != null && BaseLiveController.currentChannel.getIsVip() && this.activity.channelListLimited) {
                    CornerAdManager adManager = CornerAdManager.getInstance(this.activity.getApplicationContext());
                    RelativeLayout adContainer = this.activity.floatAdContainer;
                    adManager.release();
                    LiveChannelManager channelManager = LiveChannelManager.instance;
                    ChannelGroupOuterClass.Channel channel = BaseLiveController.currentChannel;
                    // The blocked-id set is created on first use, and the current channel id is
                    // added to it.
                    if (channel != null) {
                        if (channelManager.blockedChannelIds == null) {
                            channelManager.blockedChannelIds = new HashSet<>();
                        }
                        channelManager.blockedChannelIds.add(channel.getId());
                    }
                    // Playback stops and is marked VIP-limited before the play state is applied to
                    // the UI. The start time is then cleared and the controller restarted, and
                    // finally the VIP tip view is hidden (GONE).
                    this.activity.playerManager.stopPlayback();
                    this.activity.playerManager.vipLimited = true;
                    ChannelPlayStats.stopPlay();
                    this.activity.applyPlayState(this.activity.playerManager.playState);
                    BaseLiveController controller = this.activity.playerManager;
                    controller.playStartTime = 0L;
                    controller.restart();
                    this.activity.vipTipView.setVisibility(8);
                }
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
