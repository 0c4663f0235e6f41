/*
 * Handles D-pad key-down events for a view on the custom-channel screen: up slides the view
 * through a helper, left resets the owner's views, and right, only while the guide view is
 * visible, logs an event, shows a divider, recolors the add-channel label and moves focus into the
 * share-code keyboard. Other keys are left unconsumed, and so are all key-up events.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.belviza.tvlive2.R;

public class CustomAddKeyListener implements View.OnKeyListener {

    public final CustomChannelFragment owner;

    public CustomAddKeyListener(CustomChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events are handled. Key-up is not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            ToastUtils.animateViewSlide(owner.context, view, keyCode);
            // Returning true consumes the key, so the framework does not also move focus upward.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CustomChannelFragment.resetViews(owner);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && owner.customGuideFragment.getVisibility() == View.VISIBLE) {
            // to input
            StringUtils.trackEventValue(owner.context, "into_custom_add", "2");
            owner.verticalLine.setVisibility(View.VISIBLE);
            owner.addChannelText.setTextColor(owner.getResources().getColor(R.color.text_crumbs));
            ShareCodePanel controller = owner.shareCodePanel;
            // The keyboard is made focusable first, because focus requests on a non-focusable view
            // do nothing.
            controller.setInputEnabled(true);
            controller.keyboard.requestFocusFromTouch();
            controller.keyboard.requestFocus();
            // Puts the cursor at offset 4 in the keyboard once it has focus.
            controller.keyboard.setSelection(4);
            return true;
        } else {
            // Unhandled keys return false, so default focus navigation still runs.
            return false;
        }
    }

}
