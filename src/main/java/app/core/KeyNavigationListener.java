package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvlive2.R;

public class KeyNavigationListener implements View.OnKeyListener {

    public final CustomChannelFragment owner;

    public KeyNavigationListener(CustomChannelFragment customChannelFragment) {
        this.owner = customChannelFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled, and key-up passes through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // On right, a visible share panel is highlighted and the event is not
        // consumed, so focus can move into it. Otherwise the event is consumed and focus stays.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (this.owner.shareContent.getVisibility() == View.VISIBLE) {
                this.owner.verticalLine.setVisibility(View.VISIBLE);
                this.owner.shareChannelText.setTextColor(this.owner.getResources().getColor(R.color.text_crumbs));
                return false;
            }
            return true;
        }

        // On left all panels are hidden and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CustomChannelFragment.resetViews(this.owner);
            return true;
        }

        return false;
    }
}
