/*
 * Keeps download tasks in memory, keyed by id, and keeps sub-task lists keyed by parent id,
 * updating each task's integer status as download events arrive. Each mark method looks the task
 * up through getTask and changes its status, and sometimes its offset, active or pending flags. It
 * returns the task, or null for an unknown id. The find methods scan all tasks for a URL and a set
 * of status codes. Task-map access locks tasksById, while addSubTask and removeSubTasks lock the
 * store itself; nothing is persisted and canRecover reports false.
 */
package app.core;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class TaskStore implements TaskCache {
    /**
     * Guarded by synchronized blocks on itself; clear also empties subTasksByParent under this
     * same lock.
     */
    public final SparseArray<DownloadInfo> tasksById = new SparseArray<>();
    /**
     * Maps a parent id to its sub-tasks in insertion order; setSubTasks also files nested entries
     * here under their own parentId.
     */
    public final SparseArray<List<SubTask>> subTasksByParent = new SparseArray<>();


    @Override
    public boolean canRecover() {
        return false;
    }

    @Override
    public void onSubTaskAdded(SubTask subTask) {
    }

    @Override
    public void onSubTasksChanged(int taskId, List<SubTask> tasks) {
    }

    @Override
    public DownloadInfo markRunning(int id) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            // Status 2 is written on the stored object itself, so every holder of this task sees
            // the change.
            task.setStatus(2);
        }
        return task;
    }

    @Override
    public List<DownloadInfo> findTasksByUrlPending(String url) {
        // Returns null for an empty url or an empty store, but an empty list when tasks exist and
        // none match, so callers must handle both; the other find methods follow the same rule.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (tasksById) {
            if (tasksById.size() == 0)
                return null;
            List<DownloadInfo> result = new ArrayList<>();
            for (int i = 0, size = tasksById.size(); i < size; i++) {
                int id = tasksById.keyAt(i);
                DownloadInfo info = tasksById.get(id);
                if (info == null)
                    continue;
                if (TextUtils.isEmpty(info.url))
                    continue;
                if (!info.url.equals(url))
                    continue;
                // Only status -3, the code markBlocked sets, is collected.
                if (info.getStatus() == -3) {
                    result.add(info);
                }

            }
            return result;
        }
    }

    @Override
    public DownloadInfo getTask(int id) {
        synchronized (tasksById) {
            DownloadInfo task;
            try {
                // SparseArray.get returns null for an unknown id, and any exception is also turned
                // into null after its stack trace is printed.
                task = tasksById.get(id);
            } catch (Exception e) {
                task = null;
                e.printStackTrace();
            }
            return task;
        }
    }

    @Override
    public boolean removeTask(final int id) {
        synchronized (tasksById) {
            // Removing an unknown id does nothing and still reports true; sub-tasks are kept,
            // unlike in deleteTask.
            tasksById.remove(id);
            return true;
        }
    }

    @Override
    public boolean deleteTask(final int id) {
        removeTask(id);
        removeSubTasks(id);
        return true;
    }

    @Override
    public DownloadInfo markStopped(final int id) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.setStatus(5);
            // Unlike markRunning and markQueued, stopping also clears the active flag.
            task.active = false;
        }
        return task;
    }

    @Override
    public void updateSubTaskProgress(int parentId, int subId, long downloadedBytes) {
        // An unknown parent is ignored, and only the first sub-task with a matching index is
        // updated.
        List<SubTask> subList = subTasksByParent.get(parentId);
        if (subList == null) {
            return;
        }
        for (SubTask subTask : subList) {
            if (subTask != null && subTask.index == subId) {
                subTask.updateProgress(downloadedBytes);
                break;
            }
        }
    }

    @Override
    public synchronized void addSubTask(SubTask subTask) {
        int parentId = subTask.parentId;
        List<SubTask> subList = subTasksByParent.get(parentId);
        if (subList == null) {
            subList = new ArrayList<>();
            subTasksByParent.put(parentId, subList);
        }
        subList.add(subTask);
    }

    @Override
    public void onProgressChanged(int taskId, int subId, int nestedSubId, int percent) {
    }

    @Override
    public DownloadInfo markQueued(int id) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.setStatus(1);
        }
        return task;
    }

    @Override
    public void updateNestedProgress(int parentId, int nestedId, int subId, long downloadedBytes) {
        // subId is matched against the outer sub-tasks and nestedId against the nested list. For
        // example, (7, 2, 0, 4096) finds parent 7's outer sub-task with index 0 that has nested
        // tasks, then sets nested index 2 to 4096 bytes.
        List<SubTask> subList = subTasksByParent.get(parentId);
        if (subList == null) {
            return;
        }
        for (SubTask subTask : subList) {
            if (subTask == null || subTask.index != subId || !subTask.hasNested()) {
                continue;
            }
            List<SubTask> nestedList = subTask.nestedTasks;
            if (nestedList != null) {
                for (SubTask nested : nestedList) {
                    if (nested != null && nested.index == nestedId) {
                        nested.updateProgress(downloadedBytes);
                        break;
                    }
                }
            }
            // The scan stops at the first outer match that has nested tasks, even when no nested
            // index matched.
            break;
        }
    }

    @Override
    public DownloadInfo markCancelled(int id) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.setStatus(-7);
        }
        return task;
    }

    @Override
    public void setSubTasks(int taskId, List<SubTask> tasks) {
        // A null list leaves the existing sub-tasks as they are, while an empty list clears them.
        if (tasks == null) {
            return;
        }
        removeSubTasks(taskId);
        for (SubTask subTask : tasks) {
            if (subTask == null) {
                continue;
            }
            addSubTask(subTask);
            if (subTask.hasNested()) {
                for (SubTask nested : subTask.nestedTasks) {
                    // Nested entries are filed by their own parentId and are added after their
                    // outer sub-task.
                    addSubTask(nested);
                }
            }
        }
    }

    @Override
    public List<SubTask> getSubTasks(int taskId) {
        // Returns the stored list itself, or null when the task has no sub-tasks.
        return subTasksByParent.get(taskId);
    }

    @Override
    public synchronized void removeSubTasks(int taskId) {
        subTasksByParent.remove(taskId);
    }

    @Override
    public DownloadInfo markPausedAt(int id, long resumeOffset) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.updateOffset(resumeOffset, false);
            // The active flag is left as it was, unlike in markStopped and markError.
            task.setStatus(-2);
        }
        return task;
    }

    @Override
    public DownloadInfo markSucceeded(int id, long totalBytes, String localPath, String fileName) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.totalBytes = totalBytes;
            task.localPath = localPath;
            // An existing file name is kept. The passed name is used only when the task has none,
            // so an empty name with fileName "a.mp4" becomes "a.mp4".
            if (TextUtils.isEmpty(task.fileName) && !TextUtils.isEmpty(fileName)) {
                task.fileName = fileName;
            }
            task.setStatus(3);
        }
        return task;
    }

    @Override
    public DownloadInfo markError(int id, long resumeOffset) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.updateOffset(resumeOffset, false);
            task.setStatus(-1);
            task.active = false;
        }
        return task;
    }

    @Override
    public List<DownloadInfo> findTasksByUrlNotFailed(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (tasksById) {
            if (tasksById.size() == 0)
                return null;
            List<DownloadInfo> result = new ArrayList<>();
            for (int i = 0, size = tasksById.size(); i < size; i++) {
                int id = tasksById.keyAt(i);
                DownloadInfo info = tasksById.get(id);
                if (info == null)
                    continue;
                if (TextUtils.isEmpty(info.url))
                    continue;
                if (!info.url.equals(url))
                    continue;
                int state = info.getStatus();
                // Collects tasks whose status is -1 or -7, the codes set by markError and
                // markCancelled.
                if (state == -1 || state == -7) {
                    result.add(info);
                }

            }
            return result;
        }
    }

    @Override
    public List<DownloadInfo> findTasksByUrlNotFinished(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (tasksById) {
            if (tasksById.size() == 0)
                return null;
            List<DownloadInfo> result = new ArrayList<>();
            for (int i = 0, size = tasksById.size(); i < size; i++) {
                int id = tasksById.keyAt(i);
                DownloadInfo info = tasksById.get(id);
                if (info == null)
                    continue;
                if (TextUtils.isEmpty(info.url))
                    continue;
                if (!info.url.equals(url))
                    continue;
                int state = info.getStatus();
                // Collects status -1, -2, -7, -4 or -5 and leaves out 1, 2, 3, 4, 5 and -3.
                if (state == -1 || state == -2 || state == -7 || state == -4 || state == -5) {
                    result.add(info);
                }

            }
            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (tasksById) {
            tasksById.clear();
            subTasksByParent.clear();
        }
    }

    @Override
    public DownloadInfo setTaskMode(int id, int mode) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.mode = mode;
        }
        return task;
    }

    @Override
    public boolean putTask(DownloadInfo task) {
        if (task == null) {
            // A null task stores nothing and returns true, the same value as replacing an existing
            // id.
            return true;
        }
        synchronized (tasksById) {
            // Returns whether the id was already present, checked before the put replaces it.
            boolean exists = tasksById.get(task.getId()) != null;
            tasksById.put(task.getId(), task);
            return exists;
        }
    }

    @Override
    public void saveTask(DownloadInfo task) {
        putTask(task);
    }


    @Override
    public DownloadInfo markBlocked(int id, long resumeOffset) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.updateOffset(resumeOffset, false);
            task.setStatus(-3);
            task.active = false;
            // Blocked tasks also lose their pending flag, which no other mark method touches.
            task.pending = false;
        }
        return task;
    }

    @Override
    public DownloadInfo markInterrupted(int id, long resumeOffset) {
        DownloadInfo task = getTask(id);
        if (task != null) {
            task.updateOffset(resumeOffset, false);
            // The offset is always updated, but status 4 is set only when the current status is
            // none of -3, -2, -1, -7 or -4. For example, a running task (2) becomes 4, while a
            // paused one (-2) stays -2.
            if (task.getStatus() != -3 && task.getStatus() != -2 && !(task.getStatus() == -1 || task.getStatus() == -7) && task.getStatus() != -4) {
                task.setStatus(4);
            }
        }
        return task;
    }
}
