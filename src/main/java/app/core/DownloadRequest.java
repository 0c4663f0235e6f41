/*
 * Mutable description of one download: source URL, destination, headers, retries, network, resume
 * and notification options. Only the application context and URL come from the constructor.
 * Callers set every other field directly, and the inline values are the defaults.
 */
package app.core;

import android.content.Context;

import java.util.List;

public class DownloadRequest {

    public String url;
    public String destinationPath;
    public Context appContext;
    public String notificationTitle;
    public String checksum;
    public String userAgent;
    public boolean fileNameFromServer;
    public int retryCount;
    public List<HttpHeader> headers;
    public EnqueueMode enqueueType = EnqueueMode.ENQUEUE_NONE;
    public ReservedMarkerB notifier;
    public boolean resumable;
    public boolean enableResume = true;
    public LongToIntMapper downloadListener;
    public String notificationText;
    public boolean forceDownload = false;
    public boolean wifiOnly;
    public DownloadTaskCallback interceptor;
    public boolean allowMobileNetwork = true;
    public boolean autoInstall = false;
    public boolean overwrite;
    public boolean silent;
    public String cookie;
    public boolean showNotification;
    /**
     * Default MIME type is the Android package archive type, kept unless a caller overrides it.
     */
    public String mimeType = "application/vnd.android.package-archive";
    public boolean pausable;
    public int progressIntervalMillis = 150;
    public boolean paused;
    public boolean cancelled;
    public boolean showNotificationOnComplete = true;

    public DownloadRequest(Context context, String src) {
        // Keeps the application context rather than the given one, so a request does not hold on
        // to an Activity.
        this.appContext = context.getApplicationContext();
        this.url = src;
    }
}
