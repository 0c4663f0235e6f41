/*
 * Sets up the app-download environment once per process. The constructor wires a device-info
 * provider, a download callback and a tracker into the shared AppDataStore. It then initializes
 * DownloadEnvironment and registers one DownloadReceiver for network, boot, download-complete,
 * package and media-mount broadcasts. Static flags on AppDataStore stop the environment setup and
 * the receiver registration from repeating, and getInstance builds the singleton lazily.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;

import com.ss.android.socialbase.appdownloader.DownloadReceiver;

public class DownloadInitializer {


    public Marker3 downloadHolder;
    public AdTrackingMarker listener;
    public HookConfigLoader eventBuffer;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    public static volatile DownloadInitializer instance;

    /**
     * AdExpConfig.init runs before anything reads AdExpConfig.appContext, which the rest of the
     * constructor uses as its application context.
     */
    public DownloadInitializer(Context context) {
        listener = DownloadFactory.create();
        eventBuffer = new HookConfigLoader();
        AdExpConfig.init(context);
        if (context != null) {
            context.getApplicationContext();
        }
        CoreFacade.init(AdExpConfig.appContext);
        AppDataStore.getInstance().ready = true;
        AppDataStore dataStore = AppDataStore.getInstance();
        Context appContext = AdExpConfig.appContext;
        DownloadDeviceInfo deviceInfo = new DownloadDeviceInfo();
        AdDownloadCallbackImpl downloadCallback = new AdDownloadCallbackImpl(context);
        DownloadTracker tracker = new DownloadTracker();
        // The providers are stored on every construction, even when the environment was already
        // set up.
        dataStore.deviceInfo = deviceInfo;
        dataStore.downloadCallback = downloadCallback;
        dataStore.tracker = tracker;
        // Skipped when there is no application context or an earlier construction already finished
        // setup; with no context, initialized stays false, so a later construction can still do
        // it.
        if (appContext != null && !AppDataStore.initialized) {
            DownloadEnvironment.init(appContext);
            DownloadEnvironment.extension = new DownloadExtension();
            if (DownloadEnvironment.cache instanceof DownloadCache) {
                ((DownloadCache) DownloadEnvironment.cache).init();
            }
            // 下载状态广播接收器只注册一次
            if (!AppDataStore.receiverRegistered) {
                // Reuses a receiver the data store already holds.
                if (dataStore.receiver == null) {
                    dataStore.receiver = new DownloadReceiver();
                }
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    filter.addAction("android.intent.action.BOOT_COMPLETED");
                    filter.addAction("android.ss.intent.action.DOWNLOAD_COMPLETE");
                    IntentFilter packageFilter = new IntentFilter();
                    packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
                    packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                    packageFilter.addDataScheme("package");
                    IntentFilter mediaFilter = new IntentFilter();
                    mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
                    mediaFilter.addDataScheme("file");
                    // Three registrations are needed because package broadcasts carry the package
                    // data scheme and media-mount broadcasts the file scheme, which the plain
                    // action filter does not match.
                    DownloadEnvironment.appContext.registerReceiver(dataStore.receiver, filter);
                    DownloadEnvironment.appContext.registerReceiver(dataStore.receiver, packageFilter);
                    DownloadEnvironment.appContext.registerReceiver(dataStore.receiver, mediaFilter);
                    // If a registration throws, this flag stays false, but initialized is still
                    // set below, so this path is not retried.
                    AppDataStore.receiverRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppDataStore.initialized = true;
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DownloadInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadInitializer.class) {
                if (instance == null) {
                    instance = new DownloadInitializer(context);
                }
            }
        }
        return instance;
    }
}
