package shared;

import android.text.TextUtils;

import com.ralredor.newlive.main.LiveApplication;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.LiveChannelManager;
import common.PrefsHelper;
import common.ToastUtil;

/**
 * The channels of the newer screen, over the app's channel list (app.core's LiveChannelManager):
 * finding a channel by id, number, voice name or search, its group, the groups, the default
 * channel; and the screen's own marks: channels unlocked, the first launch, the flow ads of a
 * channel.
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();
    public final Set<String> unlocked = new HashSet<>();
    public final Set<String> locked = new HashSet<>();
    public final java.util.Map<String, FlowInfo> flowInfos = new java.util.HashMap<>();

    public static AppSettings getInstance() {
        return instance;
    }

    private static LiveChannelManager channels() {
        return LiveChannelManager.instance;
    }

    public static long getLaunchTime() {
        return LiveApplication.launchTime;
    }

    public boolean isInitialized() {
        return channels().hasChannels();
    }

    public ChannelGroupOuterClass.Channel findChannel(String id) {
        return TextUtils.isEmpty(id) ? null : channels().findChannelById(id);
    }

    /**
     * A channel by id; the type names the list it is asked for from, every list holds it here.
     */
    public ChannelGroupOuterClass.Channel findChannel(String id, int type) {
        return findChannel(id);
    }

    public ChannelGroupOuterClass.Channel findChannelById(String id) {
        return findChannel(id);
    }

    public ChannelGroupOuterClass.Channel getChannel(String id) {
        return findChannel(id);
    }

    public ChannelGroupOuterClass.Channel getChannel(String id, int type) {
        return findChannel(id);
    }

    public ChannelGroupOuterClass.Channel getChannelByCode(String code) {
        return findChannel(code);
    }

    public ChannelGroupOuterClass.Channel findChannelByNumber(int number) {
        return channels().getChannelByNum(number);
    }

    /**
     * The channel of the id, when it has that number.
     */
    public ChannelGroupOuterClass.Channel findChannelByNumber(String id, int number) {
        ChannelGroupOuterClass.Channel channel = findChannel(id);
        return channel != null && channel.getNum() == number ? channel : null;
    }

    public ChannelGroupOuterClass.Channel getChannelAt(int number) {
        return findChannelByNumber(number);
    }

    public ChannelGroupOuterClass.Channel findChannelByVoiceName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ChannelGroupOuterClass.Channel channel = channels().getChannelByName(name);
        if (channel != null) {
            return channel;
        }
        List<ChannelGroupOuterClass.Channel> found = search(name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The channels whose name, spelling or number contains the query.
     */
    public List<ChannelGroupOuterClass.Channel> search(String query) {
        List<ChannelGroupOuterClass.Channel> result = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        String q = query.toLowerCase();
        for (ChannelGroupOuterClass.Channel channel : channels().getAllChannels()) {
            if (channel.getName().toLowerCase().contains(q) || channel.getSpellName().toLowerCase().contains(q)
                    || String.valueOf(channel.getNum()).equals(q)) {
                result.add(channel);
            }
        }
        return result;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getGroups() {
        return channels().getCategoryList();
    }

    public List<ChannelGroupOuterClass.ChannelGroup> getChannelGroups() {
        return getGroups();
    }

    public ChannelGroupOuterClass.ChannelGroup findGroup(String groupId) {
        for (ChannelGroupOuterClass.ChannelGroup group : channels().getAllCategoryList()) {
            if (TextUtils.equals(String.valueOf(group.getId()), groupId) || TextUtils.equals(group.getType(), groupId)) {
                return group;
            }
        }
        return null;
    }

    public ChannelGroupOuterClass.ChannelGroup findGroup(ChannelGroupOuterClass.Channel channel) {
        return channel == null ? null : channels().getGroupOfChannel(channel);
    }

    public ChannelGroupOuterClass.ChannelGroup getGroup(ChannelGroupOuterClass.Channel channel) {
        return findGroup(channel);
    }

    public ChannelGroupOuterClass.ChannelGroup getGroupOf(ChannelGroupOuterClass.Channel channel) {
        return findGroup(channel);
    }

    public int getGroupIndex(ChannelGroupOuterClass.ChannelGroup group) {
        return group == null ? -1 : channels().indexOfGroup(group);
    }

    /**
     * 1 for a group of the viewer's own (custom) channels, else 0.
     */
    public int getGroupType(String groupId) {
        ChannelGroupOuterClass.ChannelGroup group = findGroup(groupId);
        return group != null && "tvlive_userdefined_identifier".equals(group.getType()) ? 1 : 0;
    }

    public List<ChannelGroupOuterClass.Channel> getChannels(ChannelGroupOuterClass.ChannelGroup group) {
        return group == null ? new ArrayList<>() : channels().getChannelsOf(group);
    }

    public ChannelGroupOuterClass.Channel getDefaultChannel() {
        return channels().getFirstChannel();
    }

    public FlowInfo getFlowInfo(String channelId) {
        return flowInfos.get(channelId);
    }

    public String getMarketChannel() {
        return AppStateManager.getChannelName();
    }

    public boolean isBlocked(ChannelGroupOuterClass.Channel channel) {
        return channel != null && channels().isBlocked(channel);
    }

    public boolean isValidChannel(ChannelGroupOuterClass.Channel channel) {
        return channel != null && findChannel(channel.getId()) != null;
    }

    public boolean isStreamValid(ChannelGroupOuterClass.Channel channel) {
        return isValidChannel(channel);
    }

    public boolean isBootMenuEnabled() {
        return PrefsHelper.app().getBoolean("boot_menu_enabled", false);
    }

    public boolean isCarouselEnabled() {
        return PrefsHelper.app().getBoolean("carousel_enabled", false);
    }

    public boolean isFirstLaunch() {
        return !PrefsHelper.app().getBoolean("launched", false);
    }

    public void markLaunched() {
        PrefsHelper.app().putBoolean("launched", true);
    }

    /**
     * A locked channel stays locked until the viewer unlocks it.
     */
    public boolean isChannelLocked(ChannelGroupOuterClass.Channel channel) {
        return channel != null && com.ralredor.tvcore.epg.model.ChannelUtils.isLock(channel) && !unlocked.contains(channel.getId());
    }

    public boolean isVipLocked(ChannelGroupOuterClass.Channel channel) {
        return channel != null && channel.getIsVip() && !VipManager.getInstance().isVip() && !unlocked.contains(channel.getId());
    }

    public void markLocked(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            locked.add(channel.getId());
        }
    }

    public void markUnlocked(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            locked.remove(channel.getId());
            unlocked.add(channel.getId());
        }
    }

    public void saveUnlocked(ChannelGroupOuterClass.Channel channel) {
        markUnlocked(channel);
        PrefsHelper.app().putString("unlocked_channels", TextUtils.join(",", unlocked));
    }

    public void unlockChannel(ChannelGroupOuterClass.Channel channel) {
        markUnlocked(channel);
    }

    public void unlockVipChannel(ChannelGroupOuterClass.Channel channel) {
        markUnlocked(channel);
    }

    public void showLockTip(ChannelGroupOuterClass.Channel channel) {
        if (channel != null && AppContext.context != null) {
            ToastUtil.show(AppContext.context, channel.getName() + " 已加锁");
        }
    }

    public void clearTrial(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            PrefsHelper.app().putLong("trial_end_" + channel.getId(), 0);
        }
    }

    public void clearTrialRecord(ChannelGroupOuterClass.Channel channel) {
        if (channel != null) {
            PrefsHelper.app().putLong("trial_tip_" + channel.getId(), 0);
        }
    }

    public void onExit() {
        locked.clear();
    }
}
