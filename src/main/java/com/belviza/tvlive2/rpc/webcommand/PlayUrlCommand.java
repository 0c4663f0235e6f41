package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * Plays the stream in "channel_url"; "data_source" names the channel list it belongs to.
 */
public class PlayUrlCommand extends RemoteCommand {

    public PlayUrlCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        String url = getParam("channel_url");
        if (TextUtils.isEmpty(url)) {
            return new RemoteControlerJson(RemoteControlerJson.PARAM_ERR_CODE, RemoteControlerJson.PARAM_ERR_MSG, null);
        }
        Intent intent = new Intent("ACTION_PLAYER");
        intent.putExtra("ACTION_NAME", "ACTION_PLAY_URL");
        intent.putExtra("CHANNEL_URL", url);
        intent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", getParam("data_source"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, null);
    }
}
