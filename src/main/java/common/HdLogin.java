package common;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The HD channel login: who hears that the viewer signed in for a channel.
 */
public class HdLogin {
    public interface Callback {
        void onSuccess(ChannelGroupOuterClass.Channel channel);
    }
}
