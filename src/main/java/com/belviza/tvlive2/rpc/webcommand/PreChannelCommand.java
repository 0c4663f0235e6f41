package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;

import java.util.Map;

public class PreChannelCommand extends RemoteCommand {

    public PreChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        sendPlayerAction("ACTION_PRE_CHANNEL", null, null);
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, null);
    }
}
