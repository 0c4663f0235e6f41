/*
 * Runnable that looks up the DAO for one task id and cancels that task, printing any exception
 * instead of letting it leave run.
 */
package app.core;

import com.ss.android.socialbase.downloader.impls.DownloadHandleService;

public class DownloadCancelTask implements Runnable {
    public DownloadCancelTask(final DownloadHandleService service, int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        try {
            DownloadDao dao = DownloadQuery.getInstance().getDownloadDao(taskId);
            // When no DAO is returned for this id, the task is left as it is.
            if (dao != null) {
                dao.cancel(taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int taskId;
}
