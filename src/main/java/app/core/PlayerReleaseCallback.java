/*
 * When the RiskManager callback finishes, clears groupsByKey on the CustomChannelManager obtained
 * through the activity's application context.
 */
package app.core;

import com.ralredor.tvlive2.home.LiveVideoActivity;

public class PlayerReleaseCallback implements RiskManager.Callback {
    public final LiveVideoActivity activity;

    public PlayerReleaseCallback(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        CustomChannelManager.getInstance(activity.getApplicationContext()).groupsByKey = null;
    }
}
