package common;

import android.view.View;

import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * The focused button of the upgrade dialog is the selected one.
 */
public class NegativeFocusListener implements View.OnFocusChangeListener {
    public final UpgradeFragment fragment;

    public NegativeFocusListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.negativeButton.setSelected(true);
            fragment.positiveButton.setSelected(false);
        }
    }
}
