/*
 * Handles the cancel button of a share-code dialog. It records a tracking event carrying the code
 * and dismisses the dialog, then picks a follow-up by mode. Mode 1 shows a DownloadShareDialog on
 * the given fragment manager with fixed counts 2 and 1, mode 2 runs the channel manager's save
 * task, and any other mode runs its load task, both with argument 1.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvlive2.app.LiveApplication;

public final class ShareCodeCancelListener implements View.OnClickListener {
    public final String code;
    public final CommonDialogFragment dialog;
    public final int mode;
    public final FragmentManager owner;

    public ShareCodeCancelListener(String code, CommonDialogFragment dialog, int mode, FragmentManager owner) {
        this.code = code;
        this.dialog = dialog;
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        UserDefinedUtils.trackEventWithValue(LiveApplication.appContext, CustomChannelAction.ACTION_CONFIRM_SHARE_CODE_CANCEL.actionName, this.code);
        // Dismissing first means the follow-up dialog or task does not run under the old dialog.
        this.dialog.dismissDialog();
        if (this.mode == 1) {
            DownloadShareDialog downloadShareDialog = new DownloadShareDialog();
            downloadShareDialog.downloadedCount = 2;
            downloadShareDialog.channelCount = 1;
            downloadShareDialog.show(this.owner, downloadShareDialog.getTag());
        } else if (this.mode == 2) {
            CustomChannelManager.getInstance(LiveApplication.appContext).runSaveTask(1);
        } else {
            CustomChannelManager.getInstance(LiveApplication.appContext).runLoadTask(1);
        }
    }
}
