package core;

import com.ralredor.newlive.task.entity.TaskInfo;

/**
 * The end of completing a task.
 */
public interface TaskCallback {
    void onFailure();

    void onSuccess(TaskInfo info);
}
