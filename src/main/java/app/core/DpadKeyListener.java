package app.core;

import android.view.KeyEvent;
import android.view.View;

public class DpadKeyListener implements View.OnKeyListener {
    public final CustomChannelFragment owner;

    public DpadKeyListener(CustomChannelFragment customChannelFragment) {
        this.owner = customChannelFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events always pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Down slides the view and Left hides all panels. Any other key returns false,
        // so default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            ToastUtils.animateViewSlide(this.owner.context, view, keyCode);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CustomChannelFragment.resetViews(this.owner);
            return true;
        }
        return false;
    }
}
