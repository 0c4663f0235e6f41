package app.core;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The privileged ("good") programs: the channel ids kept in GOOD_PROGRAM prefs (goodPrograms,
 * loaded at start), the good category made of those channels, and whether the user may watch them
 * (logged in with an exclusive equity).
 */
public class PrivilegeManager {
    public static final PrivilegeManager instance = new PrivilegeManager();
    public PrefStore prefs;
    public List<String> goodPrograms = new ArrayList<>();
    public List<String> newPrograms = new ArrayList<>();

    public boolean hasPrivilege() {
        return LoginManager.instance.isLoggedIn() && LoginManager.instance.isExclusiveEquityActive();
    }

    /**
     * The channels of the other categories whose id is a good program, each once, in category
     * order.
     */
    public List<ChannelGroupOuterClass.Channel> getGoodChannels() {
        List<ChannelGroupOuterClass.Channel> result = new ArrayList<>();
        LiveChannelManager manager = LiveChannelManager.instance;
        if (goodPrograms == null || goodPrograms.isEmpty() || manager.dataSource == null) {
            return result;
        }
        List<ChannelGroupOuterClass.ChannelGroup> categories = manager.dataSource.getCategoryList();
        if (categories == null) {
            return result;
        }
        List<String> added = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup category : categories) {
            if (category == null || CategoryUtils.isGoodCategory(category) || CategoryUtils.isFavoriteCategory(category)) {
                continue;
            }
            List<ChannelGroupOuterClass.Channel> channels = manager.dataSource.getChannelList(category);
            if (channels == null) {
                continue;
            }
            for (ChannelGroupOuterClass.Channel channel : channels) {
                if (channel != null && goodPrograms.contains(channel.getId()) && !added.contains(channel.getId())) {
                    added.add(channel.getId());
                    result.add(channel);
                }
            }
        }
        return result;
    }
}
