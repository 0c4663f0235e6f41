/*
 * Reports a failed download. It shows a retry notification, then looks up the task registered
 * under the request's URL. If that task is a DownloadManager with listeners, it cancels each
 * listener and sets error code -4 on the task's download info.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

public class DownloadFailRunnable implements Runnable {
  public final DownloadInfo     request;

  public DownloadFailRunnable(DownloadTaskHolder request, DownloadInfo downloadInfo) {
    this.request = downloadInfo;
  }

  @Override
  public void run() {
    DownloadManager downloadTask = null;
    AppContext.getDialogFactory().showNotification(AppContext.context, "下载失败，请重试！", null, 0);
    // The notification appears even when the request or its URL is missing; only the lookup is
    // skipped.
    if (request != null && !TextUtils.isEmpty(request.url)) {
      TaskRegistry registry = TaskRegistry.getInstance();
      String url = request.url;
      Map<String, BaseDownloadTask> tasks = registry.tasks;
      // An absent or empty registry, or a task of another type, leaves downloadTask null, so
      // nothing further happens.
      if (tasks != null && tasks.size() != 0) {
        BaseDownloadTask task = registry.tasks.get(url);
        if (task != null && task instanceof DownloadManager) {
          downloadTask = (DownloadManager) task;
        }
      }
      if (downloadTask != null
          && downloadTask.listeners != null
          && downloadTask.listeners.size() != 0) {
        for (DownloadListener downloadListener : downloadTask.listeners.values()) {
          downloadListener.onCancel();
        }
        if (downloadTask.downloadInfo != null) {
          downloadTask.downloadInfo.setErrorCode(-4);
        }
      }
    }
  }
}
