/*
 * Plays a channel requested by an incoming intent's "channel_id" extra and does nothing when that
 * extra is empty. If playback status is not active, it starts the launch intent with every
 * incoming extra copied and records a third-party launch event named after the "from" extra. If
 * status is active, it first brings LiveVideoActivity forward when the app is in the background,
 * then sends a local ACTION_PLAYER broadcast carrying the channel id and data source for the
 * running player to handle.
 */
package app.core;

import com.ralredor.tvcore.status.StatusManager;

import com.ralredor.tvcore.util.AppForeground;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class PlayChannelIdCommand extends ContextTask {
    public final Context context2;
    public Intent intent;

    public PlayChannelIdCommand(Context context, Intent intent) {
        // The same context is passed to the base class and also kept in context2 for starting
        // activities and broadcasting.
        super(context, null);
        this.context2 = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelId = this.intent.getStringExtra("channel_id");
        Logger2.debug("PlayIdCommand", "Play channel id = " + channelId);
        if (TextUtils.isEmpty(channelId)) {
            Logger2.debug("PlayIdCommand", "Play channel id = " + channelId);
            return;
        }

        boolean isLive = StatusManager.isActive();
        Logger2.debug("PlayIdCommand", StringUtils.newBuilder("isLive = ").append(isLive).toString());
        if (!isLive) {
            Logger2.debug("PlayIdCommand", "Play channel id = " + channelId);
            Intent intent = StringUtils2.buildLaunchIntent(this.context2);
            // All extras of the original intent, channel_id included, reach the launched activity.
            intent.putExtras(this.intent);
            Logger2.debug("PlayIdCommand", "Play channel id = " + intent);
            this.context2.startActivity(intent);
            /* 如果播放界面不在前台，就开启播放页面。*/
            String pkgName = this.intent.getStringExtra("from");
            UserDefinedUtils.trackEventWithValue(this.context2, "third_launch", pkgName);
        } else {
            if (!AppForeground.foreground) {
                Intent intent = new Intent();
                intent.setClass(this.context2, LiveVideoActivity.class);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context2.startActivity(intent);
            }
            String dataSource = this.intent.getStringExtra("data_source");
            Intent intent = new Intent("ACTION_PLAYER");
            intent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
            intent.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
            intent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", dataSource);
            // The original extras are added last, so any incoming extra with the same key
            // overwrites the values set just above.
            intent.putExtras(this.intent);
            LocalBroadcastManager.getInstance(this.context2).sendBroadcast(intent);
        }
    }
}
