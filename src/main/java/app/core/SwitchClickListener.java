/*
 * Toggles the given switch on each click by setting it to the inverse of its current checked
 * field.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.common.ui.widget.SwitchButton;

public class SwitchClickListener implements View.OnClickListener {
    public final SwitchButton switchButton;

    public SwitchClickListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void onClick(View v) {
        switchButton.setChecked(!switchButton.checked);
    }
}
