package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import app.core.LiveChannelManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the live screen's channel list: number (the one the screen plays), id and name of each
 * channel, once.
 */
public class ChannelListCommand extends RemoteCommand {

    public ChannelListCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<Channel> channels = LiveChannelManager.instance.getAllChannels();
        if (channels != null) {
            for (Channel channel : channels) {
                if (!result.contains(describe(channel))) {
                    result.add(describe(channel));
                }
            }
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, result);
    }

    static Map<String, Object> describe(Channel channel) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("channel_num", channel.getNum());
        item.put("channel_id", channel.getId());
        item.put("channel_name", channel.getName());
        return item;
    }
}
