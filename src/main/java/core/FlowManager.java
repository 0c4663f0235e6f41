package core;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowLocation;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.epg.CategoryChasInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flow channels of the newer channel sources (BaseLiveChannelSource): the flow entries of the
 * ad config (type 11) and the slots of the groups they go in. Entries of mode 1 sit at the slots
 * they name ("catId:position"); the others (flowList) fill the remaining slots in turn and are
 * what a random ("undir") slot takes.
 */
public class FlowManager {
    public final Context context;
    /** The entries not tied to a slot. */
    public List<FlowInfo> flowList = new ArrayList<>();
    /** The entries tied to a slot, by "catId:position". */
    public Map<String, FlowInfo> fixedFlows = new HashMap<>();
    public List<FlowLocation> locations = new ArrayList<>();
    /** Every entry by its id, and a live entry also by the channel it plays ("chaId"). */
    public Map<String, FlowInfo> flowInfoMap = new HashMap<>();

    public FlowManager(Context context) {
        this.context = context;
    }

    /** Takes the flow entries and slots of an ad config answer (nulls: none). */
    public synchronized void update(List<FlowInfo> infos, List<FlowLocation> spaces) {
        List<FlowInfo> common = new ArrayList<>();
        Map<String, FlowInfo> fixed = new HashMap<>();
        Map<String, FlowInfo> byId = new HashMap<>();
        if (infos != null) {
            for (FlowInfo info : infos) {
                if (info == null || info.getMaterial() == null || info.getMaterial().isEmpty()) {
                    continue;
                }
                byId.put(info.getId(), info);
                FlowMaterial material = info.getMaterial().get(0);
                if (material.getType() == 3 && material.getExtra() != null && !TextUtils.isEmpty(material.getExtra().get("chaId"))) {
                    byId.put(material.getExtra().get("chaId"), info);
                }
                if (info.getMode() == FlowInfo.MODE_DIRE) {
                    if (info.getPosition() != null) {
                        for (String position : info.getPosition()) {
                            fixed.put(position, info);
                        }
                    }
                } else {
                    common.add(info);
                }
            }
        }
        flowList = common;
        fixedFlows = fixed;
        flowInfoMap = byId;
        locations = spaces == null ? new ArrayList<FlowLocation>() : new ArrayList<>(spaces);
    }

    /**
     * A channel for a flow entry, numbered by the caller. A single live material (type 3) plays
     * the channel its "chaId" names (null without one); other materials are flow pages (chaType 31
     * for type 6, else 21). from is the kind of slot ("undir": a random one).
     */
    public ChannelGroupOuterClass.Channel.Builder buildChannel(FlowInfo info, String from) {
        if (info == null || info.getMaterial() == null || info.getMaterial().isEmpty()) {
            return null;
        }
        FlowMaterial material = info.getMaterial().get(0);
        ChannelGroupOuterClass.Channel.Builder builder = ChannelGroupOuterClass.Channel.newBuilder()
                .setId(info.getId() == null ? "" : info.getId())
                .setName(info.getName() == null ? "" : info.getName());
        if (info.getMaterial().size() == 1 && material.getType() == 3) {
            String chaId = material.getExtra() == null ? null : material.getExtra().get("chaId");
            if (TextUtils.isEmpty(chaId)) {
                return null;
            }
            builder.setId(chaId).setChaType(1);
        } else {
            builder.setChaType(material.getType() == 6 ? 31 : 21);
        }
        return builder;
    }

    /**
     * Puts the flow channels into the shown lists of the groups that have slots: a slot is a
     * position in the group's menu list (each channel put in shifts the later ones by one), and a
     * flow channel takes the number of the channel before it. The menu lists stay as they were;
     * the shown lists become new lists. Returns whether a channel was put in.
     */
    public synchronized boolean insertChannels(Map<Integer, CategoryChasInfo> channelMap) {
        if (channelMap == null || channelMap.isEmpty() || locations.isEmpty()
                || (flowList.isEmpty() && fixedFlows.isEmpty())) {
            return false;
        }
        boolean inserted = false;
        int next = 0;
        for (FlowLocation location : locations) {
            CategoryChasInfo info = location == null || location.getPosition() == null ? null : channelMap.get(location.getCatId());
            if (info == null || info.mValidMenuChannels == null || info.mValidMenuChannels.isEmpty()) {
                continue;
            }
            List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>(info.mValidMenuChannels);
            int shift = 0;
            for (Integer position : location.getPosition()) {
                if (position == null) {
                    continue;
                }
                FlowInfo flow = fixedFlows.get(location.getCatId() + ":" + position);
                if (flow == null) {
                    if (flowList.isEmpty()) {
                        continue;
                    }
                    flow = flowList.get(next % flowList.size());
                    next++;
                }
                int index = position + shift;
                ChannelGroupOuterClass.Channel.Builder builder = index <= channels.size() ? buildChannel(flow, "dir") : null;
                if (builder == null) {
                    continue;
                }
                if (index > 0) {
                    builder.setNum(channels.get(index - 1).getNum());
                }
                channels.add(index, builder.build());
                shift++;
                inserted = true;
            }
            if (shift > 0) {
                info.mValidChannels = channels;
            }
        }
        return inserted;
    }

    /** Told when a flow request has ended: insertFlag, whether it brought flow entries. */
    public interface FlowCallback {
        void onFinish(boolean insertFlag);
    }
}
