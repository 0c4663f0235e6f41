package common;

import android.view.View;

import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * "Later" of the upgrade dialog: reported, then the dialog closes (onDismiss tells the callback).
 */
public class NegativeClickListener implements View.OnClickListener {
    public final UpgradeFragment fragment;

    public NegativeClickListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reportClick("click_cancel");
        fragment.dismissDialog();
    }
}
