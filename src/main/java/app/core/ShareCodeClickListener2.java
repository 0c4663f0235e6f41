/*
 * Click handler that logs the "confirm_share_code_cancel" event with the share code and dismisses
 * the dialog. It then acts by action: 1 shows a download share dialog, 2 sets the custom channel
 * manager's state to 1, and any other value reruns the manager's current channel task.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import android.view.View;

import com.ralredor.tvlive2.app.LiveApplication;

public final class ShareCodeClickListener2 implements View.OnClickListener {
    public final String shareCode;
    public final CommonDialogFragment dialog;
    public final int action;
    public final FragmentManager fragment;

    public ShareCodeClickListener2(String shareCode, CommonDialogFragment dialog,
                            int action, FragmentManager fragment) {
        this.shareCode = shareCode;
        this.dialog = dialog;
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.markClicked(view);
        DeviceUtils.logEvent(LiveApplication.appContext,
                "confirm_share_code_cancel", shareCode);
        dialog.dismiss();
        if (action == 1) {
            DownloadShareDialog p =
                    new DownloadShareDialog();
            // The counts are set before show, so the dialog has them when it is created.
            p.downloadedCount = 2;
            p.channelCount = 1;
            p.show(fragment, p.getTag());
        } else if (action == 2) {
            CustomChannelManager.getInstance(LiveApplication.appContext).
                    setState(1);
        } else {
            ChannelTask mLocalTask = CustomChannelManager.getInstance(LiveApplication.appContext).
                    task;
            // Without a current task there is nothing to rerun, and the click only logs and
            // dismisses.
            if (mLocalTask != null) {
                (new ChannelLoadTask(mLocalTask, 1)).execute();
            }
        }
    }
}
