/*
 * Click handler that closes the play controls. While the owner is not yet confirmed, it also
 * records an analytics event, saves device_confirm and tells the stream callback.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.umeng.analytics.MobclickAgent;

public class PlayControlClickListener implements View.OnClickListener {

    public final PlayControlHost owner;

    public PlayControlClickListener(PlayControlHost playControl) {
        this.owner = playControl;
    }

    @Override
    public void onClick(View view) {
        this.owner.dismissControls();

        // 首次确认时上报事件并保存确认状态 / On first confirm, report the event and persist the confirmation
        if (!this.owner.confirmed) {
            try {
                // Analytics errors are swallowed so the saved flag and the callback still happen.
                MobclickAgent.onEvent(this.owner.context, "play_control_ok");
            } catch (Exception e) {
            }
            PrefStore prefStore = LaunchStats.instance.prefs;
            if (prefStore != null) {
                prefStore.editor.putBoolean("device_confirm", true).apply();
            }
            if (this.owner.streamMarker != null) {
                ((LiveVideoActivity.PlayControlCallback) this.owner.streamMarker).onConfirm(true);
            }
        }

        // Set after the branch, so later clicks only dismiss the controls.
        this.owner.confirmed = true;
    }
}
