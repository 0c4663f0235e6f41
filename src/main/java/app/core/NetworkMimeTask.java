/*
 * Runs only when the service holds ACCESS_NETWORK_STATE and an active network reports connected;
 * it then asks the download manager to restart failed tasks whose MIME type is the APK package
 * type or mime_type_plugin. Each failed check ends the run quietly, and any Exception is printed
 * and swallowed, so it does not propagate out of run.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.util.ArrayList;

public class NetworkMimeTask implements Runnable {
    public final DownloadNotificationService service;

    public NetworkMimeTask(DownloadNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (StorageUtils.hasPermission(service, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) service.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // restartFailedTasks receives only these two types.
                        ArrayList<String> mimeTypes = new ArrayList<>();
                        mimeTypes.add("application/vnd.android.package-archive");
                        mimeTypes.add("mime_type_plugin");
                        Context applicationContext = service.getApplicationContext();
                        if (applicationContext != null) {
                            DownloadManagerProvider.getInstance(applicationContext).restartFailedTasks(mimeTypes);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
