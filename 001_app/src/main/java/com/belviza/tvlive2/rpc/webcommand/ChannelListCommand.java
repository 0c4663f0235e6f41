package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.util.ChannelManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the channel list: number, id and name of each channel.
 */
public class ChannelListCommand extends RemoteCommand {

    public ChannelListCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        List<Channel> channels = ChannelManager.getInstance().getChannels();
        for (int i = 0; i < channels.size(); i++) {
            result.add(describe(context, channels.get(i), i + 1));
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, result);
    }

    static Map<String, Object> describe(Context context, Channel channel, int number) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("channel_num", number);
        item.put("channel_id", channel.getId());
        item.put("channel_name", channel.getName(context));
        return item;
    }
}
