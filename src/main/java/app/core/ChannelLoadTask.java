/*
 * Pushes channels to the TV service in a fixed category order, CCTV then Ws then Gq then
 * local-setting, by scanning the group list once per category. The host's hasUpdated flag decides
 * whether to delay first, and is set once any push succeeds. The same destination list is passed
 * to every push, so all four passes share it. A group that matches more than one category test is
 * pushed once for each category it matches.
 */
package app.core;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes the channels of the CCTV, Ws, Gq and local-setting groups, in that order. Waits first if an
 * earlier push already succeeded.
 */
public class ChannelLoadTask extends AsyncTaskBase {

    public final LiveChannelManager host;

    public ChannelLoadTask(LiveChannelManager host) {
        this.host = host;
    }

    @Override
    public Object doInBackgroundSafely() {
        // Delays 12 seconds only when an earlier push has already succeeded. An interrupt during
        // the sleep is ignored, and the loading carries on.
        if (host.hasUpdated) {
            try {
                Thread.sleep(12000);
            } catch (Exception ignored) {
            }
        }
        List<ChannelGroup> groups = host.getValidGroups();
        // With no valid groups, nothing is pushed and hasUpdated is left unchanged.
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<Channel> dests = new ArrayList<>();
        // Each pass walks the whole list, so the order of pushes follows category rather than list
        // position. For example, groups [Ws A, CCTV B] push B first and A second.
        for (ChannelGroup group : groups) {
            if (group != null && CategoryUtils.isCctv(group)) {
                List<Channel> sources = host.getValidChannelsOfGroup(group);
                boolean success = LiveChannelManager.pushToTvService(host, sources, dests);
                // The flag only ever goes from false to true. A failed push never clears an
                // earlier success, so the next run will still sleep.
                host.hasUpdated = host.hasUpdated || success;
            }
        }
        for (ChannelGroup group : groups) {
            if (group != null && CategoryUtils.isWs(group)) {
                List<Channel> sources = host.getValidChannelsOfGroup(group);
                boolean success = LiveChannelManager.pushToTvService(host, sources, dests);
                host.hasUpdated = host.hasUpdated || success;
            }
        }
        for (ChannelGroup group : groups) {
            if (group != null && CategoryUtils.isGq(group)) {
                List<Channel> sources = host.getValidChannelsOfGroup(group);
                boolean success = LiveChannelManager.pushToTvService(host, sources, dests);
                host.hasUpdated = host.hasUpdated || success;
            }
        }
        for (ChannelGroup group : groups) {
            if (group != null && CategoryUtils.isLocalSetting(group)) {
                List<Channel> sources = host.getValidChannelsOfGroup(group);
                boolean success = LiveChannelManager.pushToTvService(host, sources, dests);
                host.hasUpdated = host.hasUpdated || success;
            }
        }
        return null;
    }
}
