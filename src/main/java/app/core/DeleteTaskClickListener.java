/*
 * Handles a click in the delete dialog of DownloadTaskDeleteActivity. It tells the shared ad
 * download callbacks about the deleted task and sends event 10 to the task's listener. It then
 * stops and deletes the task through its registered handler and finishes the activity.
 */
package app.core;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

public class DeleteTaskClickListener implements DialogInterface.OnClickListener {
    public final DownloadTaskDeleteActivity activity;
    public final DownloadInfo task;
    public final int taskId;

    public DeleteTaskClickListener(DownloadTaskDeleteActivity activity, DownloadInfo task, int taskId) {
        this.activity = activity;
        this.task = task;
        this.taskId = taskId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdDownloadCallback callbacks = AppDataStore.getInstance().callbacks;
        if (callbacks != null) {
            ((AdDownloadCallbackImpl) callbacks).onDeleteTask(task);
        }
        TaskEventListener eventListener = CoreFacade.getInstance(DownloadGlobals.context).getTaskInfo(taskId);
        if (eventListener != null) {
            eventListener.onEvent(10, task, "", "");
        }

        if (DownloadGlobals.context != null) {
            CoreFacade.getInstance(DownloadGlobals.context);
            TaskHandler handler = TaskRegistry.getInstance().getHandler(taskId);
            if (handler != null) {
                // The task is stopped before it is deleted, and both calls use the same task id.
                handler.stopTask(taskId);
                handler.deleteTask(taskId, false);
            }
        }

        // The activity finishes even when no callbacks, listener or handler were found, so each of
        // those steps is optional.
        activity.finish();
    }
}
