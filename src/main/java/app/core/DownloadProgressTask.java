/*
 * When run, sets the download dialog's progress bar to 100 and tells the dialog the download
 * finished. It requires the task's listener to be a DownloadDialogListener.
 */
package app.core;

public class DownloadProgressTask
implements Runnable {
    public final DownloadAsyncTask task;

    public DownloadProgressTask(DownloadAsyncTask download) {
        this.task = download;
    }

    @Override
    public void run() {
        DownloadDialogListener listener = (DownloadDialogListener) this.task.listener;
        listener.dialog.progressBar.setProgress(100);
        listener.dialog.onDownloadFinished();
    }
}
