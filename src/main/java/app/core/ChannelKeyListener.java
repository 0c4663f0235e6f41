/*
 * Handles D-pad key-down events for a view in CustomChannelFragment, using the fragment's share
 * panel visibility to decide whether Right may move focus and using Left to reset the fragment's
 * views.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvlive2.R;

public class ChannelKeyListener implements View.OnKeyListener {
    public final CustomChannelFragment owner;

    public ChannelKeyListener(CustomChannelFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and other actions return false, so default handling still sees them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // While the share panel is visible, Right highlights the line and text and returns
            // false so focus can move on; while it is hidden, Right is consumed.
            if (owner.shareContent.getVisibility() == View.VISIBLE) {
                owner.verticalLine.setVisibility(View.VISIBLE);
                owner.shareChannelText.setTextColor(owner.getResources().getColor(R.color.text_crumbs));
                return false;
            } else {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CustomChannelFragment.resetViews(owner);
            return true;
        }
        return false;
    }
}
