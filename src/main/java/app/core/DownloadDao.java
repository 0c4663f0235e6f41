/*
 * Contract for storing and driving download tasks, each keyed by an integer task id. It covers
 * saving task info, segments and records, and moving a task through start, pause, resume, restart,
 * retry, cancel and failure. It also covers writing progress, byte counts and notifications, and
 * querying tasks by id, name, url or group, along with a few flags for overall state.
 */
package app.core;

import android.app.Notification;

import java.util.List;

public interface DownloadDao {
   void saveInfo(int taskId, DownloadTaskCallback callback);

   void replaceInfo(int taskId, DownloadTaskCallback callback);

   void updateStatus(int taskId, int status);

   void updateProgress(int taskId, int itemProgress, int totalProgress, int percent);

   /**
    * A segment is addressed by its task id and segment index, and carries its status and bytes
    * downloaded so far.
    */
   void updateSegment(int taskId, int segmentIndex, int status, long downloadedBytes);

   void updateBytes(int taskId, int segmentIndex, long bytes);

   void updateNotification(int taskId, Notification notification);

   void start(int taskId);

   void pause(int taskId);

   void resume(int taskId);

   void restart(int taskId);

   void cancel(int taskId);

   void markFailed(int taskId);

   void markPaused(int taskId);

   void retry(int taskId);

   void insertSegment(DownloadSegment segment);

   void replaceSegments(int taskId, List<DownloadSegment> segments);

   void insertRecord(DownloadRecord record);

   void saveSegments(int taskId, List<DownloadSegment> segments);

   void delete(int taskId);

   void removeTask(int taskId);

   /**
    * Overload that takes a list of tags; the no-argument removeAll below takes no filter.
    */
   void removeAll(List<String> tags);

   void removeAll();

   void updateRecord(DownloadRecord record);

   TaskInfo getInfo(int taskId);

   DownloadStatusRecord getRecord(int taskId);

   List<DownloadSegment> getSegments(int taskId);

   void saveSpeed(int taskId, TaskInfo info);

   DownloadInfo getTask(int taskId);

   List<DownloadInfo> queryAllByName(String name);

   List<DownloadInfo> queryByName(String name);

   List<DownloadInfo> queryByUrl(String url);

   List<DownloadInfo> queryByGroup(String group);

   void updateTask(DownloadInfo task);

   void saveListener(DownloadListener listener);

   void clearAll();

   int getStatus(int taskId);

   long getLength(int taskId);

   int getRetries(int taskId);

   void setFlag(int code, boolean flag);

   boolean isRunning();

   boolean hasActive();

   boolean isDone(int taskId);

   boolean isPaused(int taskId);

   boolean isCompleted(int taskId);

   boolean isCanceled(int taskId);

   boolean isAvailable(int code);

   boolean isEmpty();

   void setEnabled(boolean enabled, boolean arg2);

   boolean existsTask(DownloadInfo task);

   boolean containsTask(DownloadInfo task);

   /**
    * Looks a task up by the pair of download url and save path.
    */
   DownloadInfo findTask(String downloadUrl, String savePath);

   int countMatches(String word, String search);

   void flush();
}
