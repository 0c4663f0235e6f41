package app.core;

import android.view.View;

/**
 * Posted on the main thread once the shared channels are imported: the download dialog leaves its
 * progress state and shows its finish button.
 */
public class ShareCodeUiUpdate implements Runnable {
    public final ShareCodeAddTask task;

    public ShareCodeUiUpdate(ShareCodeAddTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.shareInfo instanceof CustomChannelManager.DownloadCallback) {
            ((CustomChannelManager.DownloadCallback) task.shareInfo).onComplete();
            return;
        }
        if (!(task.shareInfo instanceof CallbackHolder)) {
            return;
        }
        DownloadShareDialog dialog = ((CallbackHolder) task.shareInfo).callback;
        if (dialog == null || dialog.finishButton == null) {
            return;
        }
        dialog.progressBar.setProgress(100);
        dialog.progressLayout.setVisibility(View.GONE);
        dialog.finishButton.setVisibility(View.VISIBLE);
        dialog.finishButton.requestFocus();
    }
}
