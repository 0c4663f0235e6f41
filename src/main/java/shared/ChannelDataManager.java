package shared;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

/**
 * Tells the screen when the channel data changed: the list it switches in.
 */
public class ChannelDataManager {
    private static final ChannelDataManager instance = new ChannelDataManager();
    public Listener listener;

    public static ChannelDataManager getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyChanged(List<ChannelGroupOuterClass.Channel> channels) {
        if (listener != null) {
            listener.onChannelsChanged(channels);
        }
    }

    public interface Listener {
        void onChannelsChanged(List<ChannelGroupOuterClass.Channel> channels);
    }
}
