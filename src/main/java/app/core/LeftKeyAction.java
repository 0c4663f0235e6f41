package app.core;

import android.view.KeyEvent;

public class LeftKeyAction implements OfflineRecommendController.TaskCallback {
    public final OfflineRecommendFragment owner;

    public LeftKeyAction(OfflineRecommendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNavigateBack() {
        // Sends the activity a DPAD_LEFT key-down: key code 21 with action 0.
        this.owner.activity.onKeyDown(21, new KeyEvent(0, 21));
    }
}
