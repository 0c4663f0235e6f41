/*
 * Handles an external intent asking to play a channel by name. If StatusManager reports the live
 * status as inactive, it launches the player with all of the caller's extras and records a
 * "third_launch" event. If it is active, it brings LiveVideoActivity forward when the app is not
 * in the foreground. It then sends a local broadcast carrying the channel name and data source. An
 * empty channel_name stops the command after logging.
 */
package app.core;

import com.ralredor.tvcore.status.StatusManager;

import com.ralredor.tvcore.util.AppForeground;
import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class PlayChannelCommand extends BaseContextHolder {

    public final Context context3;
    public Intent intent;

    public PlayChannelCommand(Context context, Intent intent) {
        super(context, null);
        this.context3 = context;
        this.intent = intent;
    }

    public void playChannelByName() {
        String name = intent.getStringExtra("channel_name");

        ElinkLogger.info("PlayIdCommand","Play channel name = " + name);

        // Missing or empty names end the command with only a log line; no activity is started and
        // no event is recorded.
        if (TextUtils.isEmpty(name)) {
            ElinkLogger.info("PlayIdCommand","Play channel channelName = " + name);

            return;
        }

        ElinkLogger.info("PlayIdCommand", StringUtils2.newBuilder("isLive = ").append(StatusManager.isActive()).toString());

        if (!StatusManager.isActive()) {
            ElinkLogger.info("PlayIdCommand", "Play channel name = " + name);

            Intent playerIntent = StringUtils2.buildLaunchIntent(context3);
            // All extras of the incoming intent, including channel_name and data_source, are
            // copied onto the launch intent, so the player reads the same keys.
            playerIntent.putExtras(intent);

            ElinkLogger.info("PlayIdCommand", "Play channel name = " + playerIntent);

            context3.startActivity(playerIntent);
            String from = intent.getStringExtra("from");
            // The event value comes from the "from" extra and is passed through even when that
            // extra is absent.
            UserDefinedUtils.trackEventWithValue(context3, "third_launch", from);
        } else {
            // In the foreground no activity is started, and the broadcast alone switches the
            // channel.
            if (!AppForeground.foreground) {
                Intent baseIntent = new Intent();
                baseIntent.setClass(context3, com.ralredor.tvlive2.home.LiveVideoActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when context3 is not an Activity.
                baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context3.startActivity(baseIntent);
            }
            // The broadcast is sent whether or not the activity was just started, so a receiver
            // must already be registered to act on it.
            String source = intent.getStringExtra("data_source");
            Intent intentSend = new Intent("ACTION_PLAYER");
            intentSend.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME");
            intentSend.putExtra("CHANGE_CHANNEL_NAME", name);
            intentSend.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", source);
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // app's process.
            LocalBroadcastManager.getInstance(context3).sendBroadcast(intentSend);
        }
    }
}
