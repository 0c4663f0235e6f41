/*
 * Creates a process-wide download SDK object. On first construction it stores the application
 * context, initializes the download manager and its shared holder, and attaches action, event and
 * dialog handlers. Static flags on DownloadManagerHolder keep the engine setup and the broadcast
 * receiver registration from repeating. getInstance uses double-checked locking on the volatile
 * instance, so only the first caller's context is ever used.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;

import com.ss.android.socialbase.appdownloader.DownloadReceiver;

/**
 * Download SDK singleton.
 */
public class DownloadSdk {

    public ConfigProvider configProvider;
    public ConfigApplier eventRouter;
    public DownloadDelegate downloadDelegate;

    public static volatile DownloadSdk instance;


    public DownloadSdk(Context context) {
        configProvider = DefaultConfigProvider.create();
        eventRouter = new ConfigApplier();

        // The application context is stored rather than the given one, so this static does not
        // hold on to a shorter-lived context such as an Activity.
        AppContext.context = context.getApplicationContext();

        DownloadManagerProvider.init(AppContext.context);

        DownloadManagerHolder holder = DownloadManagerHolder.getInstance();
        holder.enabled = true;
        DownloadManagerHolder initHolder = DownloadManagerHolder.getInstance();
        Context appContext = AppContext.context;
        DownloadActionDelegate delegate = new DownloadActionDelegate();

        DownloadEventHandler eventHandler = new DownloadEventHandler(context);
        DownloadDialogHandler dialogHandler = new DownloadDialogHandler();

        initHolder.actionDelegate = delegate;
        initHolder.eventHandler = eventHandler;
        initHolder.dialogHandler = dialogHandler;
        // Runs at most once per process, gated by the static initialized flag, and is skipped when
        // no application context is available.
        if (appContext != null && !DownloadManagerHolder.initialized) {
            AppHolder.init(appContext);
            AppHolder.settings = new DefaultDownloadSettings();
            if (AppHolder.engine instanceof DefaultDownloadEngine) {
                ((DefaultDownloadEngine) AppHolder.engine).initialize();
            }

            // One receiver is registered under three filters. The first covers connectivity, boot
            // and download-complete actions. The second covers package add or replace with the
            // package scheme, and the third covers media mount with the file scheme. The actions
            // are split because a filter that declares a data scheme only matches intents carrying
            // data with that scheme.
            if (!DownloadManagerHolder.receiverRegistered) {
                if (initHolder.receiver == null) {
                    initHolder.receiver = new DownloadReceiver();
                }
                try {
                    IntentFilter filter1 = new IntentFilter();
                    filter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    filter1.addAction("android.intent.action.BOOT_COMPLETED");
                    filter1.addAction("android.ss.intent.action.DOWNLOAD_COMPLETE");

                    IntentFilter filter2 = new IntentFilter();
                    filter2.addAction("android.intent.action.PACKAGE_ADDED");
                    filter2.addAction("android.intent.action.PACKAGE_REPLACED");
                    filter2.addDataScheme("package");

                    IntentFilter filter3 = new IntentFilter();
                    filter3.addAction("android.intent.action.MEDIA_MOUNTED");
                    filter3.addDataScheme("file");

                    AppHolder.context.registerReceiver(initHolder.receiver, filter1);
                    AppHolder.context.registerReceiver(initHolder.receiver, filter2);
                    AppHolder.context.registerReceiver(initHolder.receiver, filter3);

                    // Set only after all three registrations succeed. If one throws, the error is
                    // printed and this flag stays false, yet initialized below is still set to
                    // true.
                    DownloadManagerHolder.receiverRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DownloadManagerHolder.initialized = true;
        }
    }

    public static DownloadSdk getInstance(Context context) {
        // The unsynchronized first check avoids taking the lock once the instance exists. The
        // second check, made under the class lock, stops two threads that both saw null from
        // constructing twice.
        if (instance == null) {
            synchronized (DownloadSdk.class) {
                if (instance == null) {
                    instance = new DownloadSdk(context);
                }
            }
        }
        return instance;
    }

}
