package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Keys on the clean entry of the custom channel menu: LEFT closes the panels and goes back to the
 * menu; UP is the top edge when the add entry is hidden.
 */
public class SortKeyListener implements View.OnKeyListener {
    public final CustomChannelFragment owner;

    public SortKeyListener(CustomChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CustomChannelFragment.resetViews(owner);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && owner.addChannelFrame.getVisibility() != View.VISIBLE) {
            ToastUtils.animateViewSlide(owner.context, view, keyCode);
            return true;
        }
        return false;
    }
}
