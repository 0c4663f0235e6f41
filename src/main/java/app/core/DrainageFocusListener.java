/*
 * Switches the device button's label on the bound DrainageView as focus changes: one string
 * resource while the button has focus, another once focus leaves.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.R;

public class DrainageFocusListener implements View.OnFocusChangeListener {

    public final DrainageView binding;

    public DrainageFocusListener(DrainageView binding) {
        this.binding = binding;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.deviceButton.setText(R.string.drainage_device_focus);
        } else {
            binding.deviceButton.setText(R.string.drainage_device);
        }
    }
}
