package shared;

import android.view.KeyEvent;

/**
 * Keys that a layer above the player hands back to the screen.
 */
public interface PlayerStateListener {
    boolean onKey(int keyCode, KeyEvent event);

    void onKeyDispatch(KeyEvent event, int keyCode);
}
