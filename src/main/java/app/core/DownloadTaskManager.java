/*
 * Keeps one process-wide registry of APK download tasks: a map from task id to task, and a list of
 * the ids in the order they were added. addTask reuses a live task with the same key by attaching
 * the new callback to it. Otherwise it builds a task, picks an id and starts the task on
 * AsyncTask's thread pool. findTask prunes dead tasks while it scans, and removeTask closes one
 * task and forgets it. Every instance method is synchronized on the manager.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskManager {
    public static DownloadTaskManager Instance;
    public final List<String> taskIds = new ArrayList();
    public final ConcurrentHashMap<String, ApkDownloadTask> tasks = new ConcurrentHashMap<>(5);

    /**
     * The outer null test skips locking once the instance exists. The second test inside the lock
     * stops two racing threads from each creating one.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (Instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (Instance == null) {
                    Instance = new DownloadTaskManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Null or empty ids are ignored. The task is closed before it is dropped from both the map and
     * the id list.
     */
    public synchronized void removeTask(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            ApkDownloadTask task = tasks.get(taskId);
            if (task != null) {
                task.close();
            }
            tasks.remove(taskId);
            taskIds.remove(taskId);
        }
    }

    /**
     * Shorthand for the full addTask with the flag set to true.
     */
    public synchronized void addTask(String myKey, String taskId, String soFileName, long appSize, String key,
                                     DownloadCallback callback) {
        addTask(myKey, taskId, soFileName, appSize, key, true, callback);
    }

    public synchronized void addTask(String myKey, String taskId, String soFileName, long appSize, String key,
                                     boolean z, DownloadCallback callback) {
        // Both myKey and key must be non-empty, or the call does nothing, not even registering the
        // callback.
        if (!TextUtils.isEmpty(myKey) && !TextUtils.isEmpty(key)) {
            // A live task with the same key absorbs the request, so no second download starts for
            // that key. A null callback leaves that task untouched.
            ApkDownloadTask task = findTask(key);
            if (task != null) {
                if (callback != null) {
                    if (task.callbacks == null) {
                        task.callbacks = new ArrayList();
                    }
                    task.callbacks.add(callback);
                }
                return;
            }
            ApkDownloadTask newTask = new ApkDownloadTask(myKey, soFileName, key, appSize, z,  callback);
            // Without a caller id, the current time in milliseconds becomes the id, counted up
            // past any id already in use.
            String taskId2 = taskId;
            if (TextUtils.isEmpty(taskId2)) {
                // For example, if ids 5000 and 5001 are taken and the clock reads 5000, the loop
                // ends with the id 5002.
                long stamp = System.currentTimeMillis();
                while (tasks.containsKey("" + stamp)) {
                    stamp++;
                }
                taskId2 = "" + stamp;
            }
            tasks.put(taskId2, newTask);
            taskIds.add(taskId2);
             // The task is started only after it is registered, so a later addTask with the same
             // key already finds it.
             newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Scans the ids in insertion order and returns the first matching task that is live. The task
     * key is compared as a string, so a null task key becomes "null", and a null key argument
     * never matches.
     */
    public final synchronized ApkDownloadTask findTask(String key) {
        Iterator<String> it = taskIds.iterator();
        while (it.hasNext()) {
            String next = it.next();
            ApkDownloadTask task2 = tasks.get(next);
            if (task2 != null && ("" + task2.key).equals(key)) {
                if (task2.status == 1) {
                    return task2;
                }
                if (task2.status == 0) {
                    return task2;
                }
                // Drop tasks that are neither pending nor running
                tasks.remove(next);
                // Removing through the iterator keeps the scan valid while the list shrinks.
                it.remove();
            }
        }
        return null;
    }
}
