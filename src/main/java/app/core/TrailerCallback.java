package app.core;

import com.ralredor.tvcore.epg.model.TrailerInfo;

import java.util.HashMap;

/**
 * Takes the trailer config of a locked channel: with a trailer length, the channel is started
 * again and plays the trailer behind a countdown; without one it stays locked.
 */
public class TrailerCallback implements ResultCallback2 {
    public final BaseLiveController controller;

    public TrailerCallback(BaseLiveController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object result) {
        TrailerInfo info = (TrailerInfo) result;
        if (info == null || info.getDuration() <= 0 || BaseLiveController.currentChannel == null) {
            return;
        }
        LiveChannelManager manager = LiveChannelManager.instance;
        if (manager.timeDelays == null) {
            manager.timeDelays = new HashMap<>();
        }
        manager.timeDelays.put(BaseLiveController.currentChannel.getId(), info.getDuration());
        controller.startPlayback();
    }

    @Override
    public void onError(Exception e) {
        Logger2.error("BaseLiveController", "trailer config", e);
    }
}
