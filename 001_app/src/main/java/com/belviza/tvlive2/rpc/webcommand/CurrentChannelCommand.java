package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.util.ChannelManager;

import java.util.Map;

public class CurrentChannelCommand extends RemoteCommand {

    public CurrentChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        ChannelManager manager = ChannelManager.getInstance();
        Channel channel = manager.getCurrentChannel();
        if (channel == null) {
            return new RemoteControlerJson(RemoteControlerJson.FAIL_CODE, RemoteControlerJson.FAIL_MSG, null);
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG,
                ChannelListCommand.describe(context, channel, manager.getCurrentChannelNumber()));
    }
}
