/*
 * Handles an outside request to play a channel whose name comes from the intent's channel_name
 * extra. If StatusManager reports inactive, it starts the app through a launch intent carrying all
 * the incoming extras and tracks a third_launch event. If it is active, it brings
 * LiveVideoActivity forward when the app is in the background. It then tells the player, by local
 * broadcast, to switch to that channel.
 */
package app.core;

import com.ralredor.tvcore.status.StatusManager;

import com.ralredor.tvcore.util.AppForeground;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class PlayChannelIdCommand2 extends ContextTask {

    public final Context context;
    /**
     * Source intent. Its extras are copied onto the launch intent and read for the data source.
     */
    public Intent intent;

    public PlayChannelIdCommand2(Context context, Intent intent) {
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelName = intent.getStringExtra("channel_name");
        Logger2.log("PlayIdCommand", "Play channel name = " + channelName);

        // A missing or empty name ends the command after logging; TextUtils.isEmpty also covers
        // null.
        if (TextUtils.isEmpty(channelName)) {
            Logger2.log("PlayIdCommand", "Play channel channelName = " + channelName);
            return;
        }

        // StringBuilder for isLive
        StringBuilder isLivePrefix = new StringBuilder();
        isLivePrefix.append("isLive = ");
        Logger2.log("PlayIdCommand", isLivePrefix.append(StatusManager.isActive()).toString());

        if (!StatusManager.isActive()) {
            // StringBuilder for play channel name
            StringBuilder playChannelNamePrefix = new StringBuilder();
            playChannelNamePrefix.append("Play channel name = ");
            Logger2.log("PlayIdCommand", playChannelNamePrefix.append(channelName).toString());

            Intent launchIntent = StringUtils2.buildLaunchIntent(context);
            // Every extra of the incoming intent, channel_name included, is copied onto the launch
            // intent.
            launchIntent.putExtras(this.intent);

            // StringBuilder for intent logging
            StringBuilder intentPrefix = new StringBuilder();
            intentPrefix.append("Play channel name = ");
            Logger2.log("PlayIdCommand", intentPrefix.append(launchIntent).toString());

            context.startActivity(launchIntent);

            String dataSource = this.intent.getStringExtra("from");
            // In this branch the tracked source comes from the from extra, whereas the active
            // branch reads data_source instead.
            UserDefinedUtils.trackEventWithValue(context, "third_launch", dataSource);
        } else {
            // The activity is started only when the app is in the background. The broadcast below
            // is sent either way.
            if (!AppForeground.foreground) {
                Intent liveIntent = new Intent();
                liveIntent.setClass(context, LiveVideoActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                liveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(liveIntent);
            }

            String dataSource = this.intent.getStringExtra("data_source");
            Intent playerIntent = new Intent("ACTION_PLAYER");
            playerIntent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME");
            playerIntent.putExtra("CHANGE_CHANNEL_NAME", channelName);
            playerIntent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", dataSource);
            // LocalBroadcastManager delivers only to receivers registered in this process for
            // ACTION_PLAYER.
            LocalBroadcastManager.getInstance(context).sendBroadcast(playerIntent);
        }
    }
}
