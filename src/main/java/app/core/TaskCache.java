package app.core;

import java.util.List;

/**
 * The downloader's store of download records and their sub-tasks (TaskStore keeps them in memory).
 */
public interface TaskCache {
    boolean canRecover();

    void onSubTaskAdded(SubTask subTask);

    void onSubTasksChanged(int taskId, List<SubTask> tasks);

    DownloadInfo markRunning(int id);

    List<DownloadInfo> findTasksByUrlPending(String url);

    DownloadInfo getTask(int id);

    boolean removeTask(int id);

    boolean deleteTask(int id);

    DownloadInfo markStopped(int id);

    void updateSubTaskProgress(int parentId, int subId, long downloadedBytes);

    void addSubTask(SubTask subTask);

    void onProgressChanged(int taskId, int subId, int nestedSubId, int percent);

    DownloadInfo markQueued(int id);

    void updateNestedProgress(int parentId, int nestedId, int subId, long downloadedBytes);

    DownloadInfo markCancelled(int id);

    void setSubTasks(int taskId, List<SubTask> tasks);

    List<SubTask> getSubTasks(int taskId);

    void removeSubTasks(int taskId);

    DownloadInfo markPausedAt(int id, long resumeOffset);

    DownloadInfo markSucceeded(int id, long totalBytes, String localPath, String fileName);

    DownloadInfo markError(int id, long resumeOffset);

    List<DownloadInfo> findTasksByUrlNotFailed(String url);

    List<DownloadInfo> findTasksByUrlNotFinished(String url);

    void clear();

    DownloadInfo setTaskMode(int id, int mode);

    boolean putTask(DownloadInfo task);

    void saveTask(DownloadInfo task);

    DownloadInfo markBlocked(int id, long resumeOffset);

    DownloadInfo markInterrupted(int id, long resumeOffset);
}
