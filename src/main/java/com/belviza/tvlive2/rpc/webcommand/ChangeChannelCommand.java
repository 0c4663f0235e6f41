package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belviza.base.util.AppUtils;

import java.util.Map;

/**
 * Switches to the channel of the number in "channel_num" (up to four digits). When the app is not
 * open it is started with the number.
 */
public class ChangeChannelCommand extends RemoteCommand {

    public ChangeChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        String channelNum = getParam("channel_num");
        if (TextUtils.isEmpty(channelNum) || !TextUtils.isDigitsOnly(channelNum) || channelNum.length() > 4) {
            return new RemoteControlerJson(RemoteControlerJson.PARAM_ERR_CODE, RemoteControlerJson.PARAM_ERR_MSG, null);
        }
        if (!AppUtils.isAppRunning(context)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                return new RemoteControlerJson(RemoteControlerJson.FAIL_CODE, RemoteControlerJson.FAIL_MSG, null);
            }
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.putExtra("channel_num", channelNum);
            context.startActivity(launch);
        } else {
            sendPlayerAction("ACTION_CHANGE_CHANNEL", "CHANGE_CHANNEL_NUM", channelNum);
        }
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, null);
    }
}
