package app.core;

/**
 * A download task of the ad downloader as the binder side hands it on: its info, its listeners and
 * the parts that go with it (MediaCallbacks.wrapTask).
 */
public class DownloadJob {
    public DownloadInfo info;
    public ControlCallback controlCallback;
    public TaskStrategy strategy;
    public PlayerHandle playerHandle;
    public UriResolver uriResolver;
    public TaskDepend depend;
    public TaskInterceptor interceptor;
    public EventListener listener;
    public EventListener notificationListener;
    public EventListener subThreadListener;
    public DownloadListener downloadListener;
}
