/*
 * Declares the calls a download service hands on to a host object: binding, the start command,
 * memory trimming, destruction and listener registration. The type parameter ties a host to a
 * DownloadService subclass.
 */
package app.core;

import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

public interface DownloadServiceHost<T extends DownloadService> {
    IBinder onBind(Intent intent);

    void onTrimMemory(int level);

    void onStartCommand(Intent intent, int flags, int startId);

    void addListener(EmptyMarker listener);

    void addTaskListener(TaskEventListener eventListener);

    void removeTaskListener(TaskEventListener eventListener);

    void onDestroy();
}
