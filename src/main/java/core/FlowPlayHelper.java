package core;

import android.view.KeyEvent;

import com.ralredor.tvcore.ad.model.FlowMaterial;

/**
 * The recommended flow played in the player: what it asks the screen to do.
 */
public class FlowPlayHelper {
    public interface Callback {
        void onDismiss();

        void onKeyEvent(KeyEvent keyEvent, int keyCode);

        void onPlayMaterial(FlowMaterial flowMaterial, int index);
    }
}
