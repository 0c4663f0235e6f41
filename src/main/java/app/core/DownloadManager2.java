/*
 * Tracks download tasks by info id and runs them on an executor. submit registers a task in
 * taskList and hands it to DownloadGlobals.executor when that is set, otherwise to the fixed pool.
 * cancel and remove2 stop a registered task, pull it from that executor's queue and drop its
 * entry, while isRunning and getTaskIds read the map. pruneFinished rebuilds taskList with only
 * running tasks; it runs before cancel, remove2 and getTaskIds and on every 501st submit. Access
 * to the map is synchronized on the manager.
 */
package app.core;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager2 {
    /**
     * Keyed by task.info.getId(); submitting a second task with the same id replaces the earlier
     * entry.
     */
    public volatile SparseArray<DownloadTask> taskList;
    /**
     * Static and reassigned by each constructor, so every instance uses the pool of the most
     * recently built manager.
     */
    public static volatile ThreadPoolExecutor fixedExecutor;
    public int addCount = 0; // 添加数量

    public DownloadManager2(int threadCount) {
        this.taskList = new SparseArray<>();

        // Core and maximum sizes are equal, so the pool never grows past threadCount; once 128
        // tasks wait in the queue, execute throws and submit reports code 1003.
        fixedExecutor = new ThreadPoolExecutor(threadCount, threadCount,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue(128), new NamedThreadFactory2("DownloadThreadPool-cpu-fixed", true));

        // Lets even core threads exit after 60 idle seconds, so an idle manager holds no threads.
        fixedExecutor.allowCoreThreadTimeOut(true);
    }

    public synchronized boolean isRunning(int sequence) {
        if (this.taskList != null && this.taskList.size() > 0) {
            DownloadTask task = this.taskList.get(sequence);
            // False both for an unknown id and for a registered task whose running flag is
            // cleared.
            return task != null && task.running.get();
        } else {
            return false;
        }
    }

    /**
     * 只保留仍在运行的任务
     */
    public final synchronized void pruneFinished() {
        // Filling a new array avoids removing entries while iterating by index, which would shift
        // later keys and skip some.
        SparseArray<DownloadTask> nativeTaskList = new SparseArray<>();


        int size = taskList.size();
        for (int i = 0; i < size; i++) {
            int key = taskList.keyAt(i);
            DownloadTask task = taskList.get(key);
            if (task.running.get()) {
                nativeTaskList.put(key, task);
            }
        }

        // 更新taskList为仍在运行的任务
        taskList = nativeTaskList;
    }

    public void remove2(int sequence) {
        pruneFinished();

        synchronized (this) {
            // 先取消
            DownloadTask task = taskList.get(sequence);
            if (task != null) {
                // Stopping first and then removing from the pool means a task still waiting in the
                // queue is never started.
                task.stop();
                removeFromPool(task);
            }

            // Runs even when no task was found, so an unknown id is a no-op.
            this.taskList.remove(sequence);
        }

    }

    public synchronized List<Integer> getTaskIds() {
        pruneFinished();

        List<Integer> taskIdList = new ArrayList<>();

        for (int i = 0; i < taskList.size(); i++) {
            int code = taskList.keyAt(i);

            DownloadTask task = taskList.get(code);
            if (task != null) {
                // Keys equal info ids, so this returns the ids of the tasks still running after
                // the prune.
                taskIdList.add(task.info.getId());
            }
        }

        return taskIdList;
    }

    public void cancel(int sequence) {
        pruneFinished();

        synchronized (this) {
            DownloadTask task = this.taskList.get(sequence);
            if (task != null) {
                // The status is set before the network call and hooks are cancelled, so the task
                // can see it was cancelled rather than failed.
                task.status = RunStatus.RUN_STATUS_CANCELED;
                if (task.call != null) {
                    task.call.cancel();
                }

                try {
                    // Iterates over a copy, so a hook that changes task.cancelHooks does not
                    // disturb the loop; a throwing hook ends the loop and skips the remaining
                    // hooks.
                    List<CancelHook> cancelHooks = (List<CancelHook>) task.cancelHooks.clone();
                    for (CancelHook cancelHook : cancelHooks) {
                        if (cancelHook != null) {
                            cancelHook.onCancel();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                removeFromPool(task);
            }

            this.taskList.remove(sequence);
        }
    }

    // 提交与执行区
    public void submit(DownloadTask task) {
        // State is reset before the task is registered or executed, so a resubmitted task does not
        // start with stale progress.
        task.state.reset();

        synchronized (this) {
            // 登记任务
            taskList.put(task.info.getId(), task);
        }

        try {
            // An executor set in DownloadGlobals takes precedence over the internal fixed pool.
            ExecutorService executor = DownloadGlobals.executor;
            // 使用SDK的线程池
            if (executor != null) {
                executor.execute(task);
            } else {
                // 使用内部固定数量的线程池
                fixedExecutor.execute(task);
            }
        } catch (Exception e) {
            // A rejected or failed execute is reported to the task's callback with code 1003; when
            // info is null, sequence 0 is passed.
            if (task.context != null) {
                AdUtils.dispatchFailure(task.context.callback, task.context.info,
                        new ParcelableException(1003, e), task.context.info != null
                                ? task.context.info.getSequence() : 0);
            }

            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            if (task.context != null) {
                AdUtils.dispatchFailure(task.context.callback, task.context.info,
                        new ParcelableException(1003, "execute OOM"), task.context.info != null
                                ? task.context.info.getSequence() : 0);
            }

            error.printStackTrace();
        }

        // 每提交500次清理一次已结束的任务
        if (addCount >= 500) {
            pruneFinished();
            addCount = 0;
        } else {
            addCount++;
        }
    }

    /**
     * Only drops a task that is still queued; a ThreadPoolExecutor cannot remove one that is
     * already running, and any other executor type is left untouched.
     */
    public final void removeFromPool(DownloadTask task) {
        // 从线程池里移除
        try {
            ExecutorService executor = DownloadGlobals.executor;
            // 使用SDK的线程池
            if (executor != null) {
                if (executor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) executor).remove(task);
                }
            } else {
                // 使用内部固定数量的线程池
                fixedExecutor.remove(task);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
