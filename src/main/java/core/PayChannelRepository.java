package core;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;

/**
 * The programmes of a paid channel as the pay server lists them.
 */
public class PayChannelRepository {
    public interface Callback {
        void onResult(ChannelListPayResp resp);
    }
}
