package core;

import android.app.Activity;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.ToastUtil;

/**
 * The tip of a channel (its notice), shown once as a toast when the channel plays.
 */
public class ChannelTipManager {
    private static final ChannelTipManager instance = new ChannelTipManager();
    public String lastChannelId;

    public static ChannelTipManager getInstance() {
        return instance;
    }

    public void showTip(ChannelGroupOuterClass.Channel channel, Activity activity) {
        if (channel == null || TextUtils.equals(lastChannelId, channel.getId())) {
            return;
        }
        lastChannelId = channel.getId();
        if (!TextUtils.isEmpty(channel.getSubName())) {
            ToastUtil.show(activity, channel.getSubName());
        }
    }
}
