/*
 * Turns the offline recommend controller's back-navigation callback into a DPAD_LEFT key-down sent
 * to the owning fragment's activity.
 */
package app.core;

import android.view.KeyEvent;

public class LeftKeyAction implements OfflineRecommendController.TaskCallback {
    /**
     * Its activity field must be set when the callback fires.
     */
    public final OfflineRecommendFragment owner;

    public LeftKeyAction(OfflineRecommendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNavigateBack() {
        // Sends the activity a DPAD_LEFT key-down.
        this.owner.activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }
}
