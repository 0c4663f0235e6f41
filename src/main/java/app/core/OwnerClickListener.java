/*
 * Click handler that starts the upgrade install through the owning UpgradeDialogFragment's static
 * installUpgrade.
 */
package app.core;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {

    public final UpgradeDialogFragment owner;

    public OwnerClickListener(UpgradeDialogFragment upgradeDialogFragment) {
        this.owner = upgradeDialogFragment;
    }

    @Override
    public void onClick(View view) {
        UpgradeDialogFragment.installUpgrade(this.owner);
    }
}
