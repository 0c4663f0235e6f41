/*
 * Handles an incoming intent that carries a channel number, and only acts when the value is a
 * non-empty string of at most four digits. If the app is not in the foreground, it launches the
 * app with all the original extras and records a "third_launch" event. Otherwise it starts the
 * live video activity if needed, then sends an in-process broadcast asking the player to change
 * channel.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class ChangeChannelCommand extends ContextTask {
    public Intent intent;


    public ChangeChannelCommand(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        // A missing extra gives null; the checks below end the method with no action in that case.
        String channelNum = intent.getStringExtra("channel_num");
        Logger2.info("ChangeChannelCommand", "ChangeChannelCommand："+channelNum);
        if (channelNum != null) {
            Logger2.info("ChangeChannelCommand",channelNum.length()+":"+TextUtils.isDigitsOnly(channelNum));
        }
        // The isEmpty check must come first because isDigitsOnly returns true for an empty string.
        // For example, "0123" passes, while "12345" and "-5" do not.
        if (!TextUtils.isEmpty(channelNum) && TextUtils.isDigitsOnly(channelNum) && channelNum.length() <= 4) {
            Logger2.info("ChangeChannelCommand", "isLive = " + AppUtils.isActivityRunning(context, LiveVideoActivity.class));
            if (!AppUtils.isAppInForeground(context)) {
                Logger2.info("ChangeChannelCommand", "Play channel num = " + channelNum);
                Intent liveIntent = StringUtils2.buildLaunchIntent(context);
                // Copies every extra, including "channel_num", so the launched screen receives the
                // requested channel.
                liveIntent.putExtras(intent);
                context.startActivity(liveIntent);
                String from = intent.getStringExtra("from");
                UserDefinedUtils.trackEventWithValue(context, "third_launch", from);
            } else {
                if (!AppUtils.isActivityRunning(context, LiveVideoActivity.class)) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(context, LiveVideoActivity.class);
                    // Needed because the context may not be an Activity.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                // Sent even right after the start above; only in-process receivers get it.
                Intent changeNumberIntent = new Intent("ACTION_PLAYER");
                changeNumberIntent.putExtra("ACTION_NAME", "ACTION_CHANGE_CHANNEL");
                changeNumberIntent.putExtra("CHANGE_CHANNEL_NUM", channelNum);
                LocalBroadcastManager.getInstance(context).sendBroadcast(changeNumberIntent);
            }

        }
    }
}
