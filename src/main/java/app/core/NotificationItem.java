package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * A Downloader shown as a notification: title, and the progress while it runs.
 */
public class NotificationItem extends Downloader {
    public final Context context;
    public String title;

    public NotificationItem(Context context, int id, String title) {
        super(id);
        this.context = context;
        this.title = title;
    }

    public Notification build(ParcelableException error, boolean z) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(!z);
        if (error != null) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText(error.errorMsg);
        } else if (status == -3) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        } else if (totalBytes > 0) {
            builder.setProgress(100, (int) (currentBytes * 100 / totalBytes), false);
        } else {
            builder.setProgress(0, 0, true);
        }
        return builder.build();
    }

    public void show(Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(id, notification);
        }
    }

    @Override
    public void onStatusChanged(ParcelableException error, boolean z) {
        if (context != null) {
            show(build(error, z));
        }
    }
}
