package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.play.PlayController;

import java.util.Map;

public class CurrentChannelCommand extends RemoteCommand {

    public CurrentChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        Channel channel = PlayController.getCurrentChannel();
        if (channel == null) {
            return new RemoteControlerJson(RemoteControlerJson.FAIL_CODE, RemoteControlerJson.FAIL_MSG, null);
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG,
                ChannelListCommand.describe(channel));
    }
}
