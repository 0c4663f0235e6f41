package common;

import android.view.View;

import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * The focused button of the upgrade dialog is the selected one.
 */
public class PositiveFocusListener implements View.OnFocusChangeListener {
    public final UpgradeFragment fragment;

    public PositiveFocusListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.positiveButton.setSelected(true);
            fragment.negativeButton.setSelected(false);
        }
    }
}
