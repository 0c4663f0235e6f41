package common;

import android.view.View;

import com.ralredor.tvlive2.upgrade.UpgradeFragment;

/**
 * The one button of a forced update: reported, then the update starts.
 */
public class ForceUpdateClickListener implements View.OnClickListener {
    public final UpgradeFragment fragment;

    public ForceUpdateClickListener(UpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reportClick("click_update");
        fragment.startUpdate();
    }
}
