package common;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;

/**
 * Holds the callback that waits for the pay programmes of a channel.
 */
public class PayManager {
    private static final PayManager instance = new PayManager();
    public PayCallback callback;

    public static PayManager getInstance() {
        return instance;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public interface PayCallback {
        void onResult(ChannelListPayResp resp);
    }
}
