package core;

import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

/**
 * The recommended flow of a channel: its materials are played one after the other in the player;
 * the end of the flow closes it.
 */
public class RecommendFlowManager {
    private static final RecommendFlowManager instance = new RecommendFlowManager();
    public boolean playing;
    public FlowInfo flowInfo;
    public FlowPlayHelper.Callback callback;
    public int index;

    public static RecommendFlowManager getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onSVideoPlay() {
        playing = false;
    }

    public void play(FrameLayout container, View videoView, FlowInfo flowInfo, ChannelGroupOuterClass.Channel channel,
            ChannelGroupOuterClass.ChannelGroup group, String source, FlowPlayHelper.Callback callback) {
        this.flowInfo = flowInfo;
        this.callback = callback;
        index = 0;
        List<FlowMaterial> materials = flowInfo == null ? null : flowInfo.getMaterial();
        if (materials == null || materials.isEmpty()) {
            playing = false;
            callback.onDismiss();
            return;
        }
        playing = true;
        callback.onPlayMaterial(materials.get(0), 0);
    }

    /**
     * The next material of the flow, or the end of it.
     */
    public void next() {
        if (!playing || flowInfo == null) {
            return;
        }
        index++;
        if (index >= flowInfo.getMaterial().size()) {
            playing = false;
            callback.onDismiss();
        } else {
            callback.onPlayMaterial(flowInfo.getMaterial().get(index), index);
        }
    }
}
