package core;

import android.content.Context;

import com.ralredor.tvcore.entity.OfflineProgram;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import app.core.OfflineProgramManager;

/**
 * The programmes taken off air: which one the channel played stands for.
 */
public class OfflineManager {
    private static final OfflineManager instance = new OfflineManager();

    public static OfflineManager getInstance() {
        return instance;
    }

    public OfflineProgram findOfflineProgram(ChannelGroupOuterClass.Channel channel, Context context) {
        return channel == null ? null : OfflineProgramManager.instance.getCurrentProgram(channel, context);
    }
}
