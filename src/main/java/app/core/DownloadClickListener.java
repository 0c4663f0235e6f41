/*
 * Handles a click on a drainage item's button. When the holder has an owner, the listener switches
 * the button to its download look and shows progress. It then either launches the app named by the
 * ad's jump target, if that app is installed, or marks the owner as downloading and starts the
 * download.
 */
package app.core;

import android.view.View;

import com.ralredor.tvcore.R;

public class DownloadClickListener implements View.OnClickListener {
    public final DrainageViewHolder holder;

    public DownloadClickListener(DrainageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DrainageViewHolder holder = this.holder;
        // With no owner, the click changes nothing.
        if (holder.owner != null) {
            holder.buttonText.setText(R.string.drainage_ok_download);
            holder.button.setBackgroundResource(R.drawable.bg_drainage_download);
            holder.progress.setVisibility(View.VISIBLE);

            // The owner must be an UpgradeState.
            UpgradeState upgradeState = (UpgradeState) this.holder.owner;
            // The package name is taken from the ad's jump value.
            String packageName = UserDefinedUtils.getApkName(upgradeState.ad.getJump());
            // This check decides whether the app is launched or downloaded.
            if (AppUtils.isInstalled(upgradeState.context, packageName)) {
                upgradeState.setButtonText("立即使用");
                AppUtils.launchApp(upgradeState.context, UserDefinedUtils.getApkName(upgradeState.ad.getJump()));
                upgradeState.refresh();
            } else {
                upgradeState.setButtonText("立即安装");
                // The flag is set before startDownload runs, so it is already true during that
                // call.
                upgradeState.downloading = true;
                upgradeState.startDownload(upgradeState.ad);

            }


        }
    }
}
