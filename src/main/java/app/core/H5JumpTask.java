/*
 * Runnable that parses its stored JSON string into an AdJump and hands it to Utils.handleAdJump
 * with the owning view's context and fixed H5 labels.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.ad.model.AdJump;

public class H5JumpTask implements Runnable {
    public final String url;
    public final FlowAdView owner;

    public H5JumpTask(FlowAdView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Utils.handleAdJump(owner.context, JsonUtil.fromJson(url, AdJump.class), "channelh5:h5", "H5跳转");
    }
}
