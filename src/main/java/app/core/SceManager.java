/*
 * Keeps one process-wide link to a bound SCE service and signals a waiting latch once the service
 * is both connected and announced ready. Readiness needs two events in either order: ReadyReceiver
 * sets receiverReady on a matching broadcast, and SceConnection sets bound when the binding
 * connects. Each then calls notifyReady, which acts only when both flags and a latch are present.
 * For a splash latch, the elapsed start time is then recorded and the presenter counted down.
 * getServiceVersion queries whichever service is connected.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.umeng.analytics.MobclickAgent;

public class SceManager {

    public static volatile SceManager instance;

    public static String sceFlag;

    /** Debug logging of the SCE start (the debug build). */
    public static boolean debuggable;

    public boolean bound;

    public Placeholder latch;

    public boolean receiverReady;

    public boolean enabled = true;

    /**
     * Double-checked locking on a volatile field: the lock is taken only while instance is still
     * null, and the second check stops two threads from each creating one.
     */
    public static SceManager getInstance() {
        if (instance == null) {
            synchronized (SceManager.class) {
                if (instance == null) {
                    instance = new SceManager();
                }
            }
        }
        return instance;
    }

    public ISceService sceService;
    public Context context;

    public SceConnection connection;

    public ReadyReceiver readyReceiver;

    public boolean initialized;

    public String version;

    /** The start parameters, the upgrade flag and whether the compat service is bound. */
    public String params;
    public boolean needUpgrade;
    public boolean forceCompat;

    /**
     * True for a fixed set of device brand and model pairs compared ignoring case; the first brand
     * matches with any model, the others need their exact model.
     */
    public static boolean isCompatRequired() {
        String brand = Build.BRAND;
        String model = Build.MODEL;

        return "Allwinner".equalsIgnoreCase(brand) ||
                ("HiDPT".equalsIgnoreCase(brand) && "Konka Android TV 551".equalsIgnoreCase(model)) ||
                ("lenovo".equalsIgnoreCase(brand) && "ideatv A21".equalsIgnoreCase(model)) ||
                ("ChangHong".equalsIgnoreCase(brand) && "C5000i".equalsIgnoreCase(model)) ||
                ("Android".equalsIgnoreCase(brand) && "Hisense LED32K610X3D".equalsIgnoreCase(model));
    }


    public class ReadyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String flag = intent.getStringExtra("sce_flag");
                SceLog.info("[SceReadyBroadcastReceiver.onReceive] broadcast action: " + action
                        + ",service flag: " + flag);

                // Only the ready action carrying this app's own package name as sce_flag counts;
                // any exception is logged instead of escaping the broadcast dispatch.
                if ("com.lansario.sce.action.sce_ready".equals(action) && SceManager.this.context.getPackageName().equals(flag)) {
                    receiverReady = true;
                    notifyReady();
                }
            } catch (Exception e) {
                SceLog.error("" + e.toString());
            }
        }
    }

    public final void notifyReady() {
        // Runs from both the receiver and the connection, so whichever event comes second passes
        // this check; the receiver is unregistered and cleared here so a later call skips that
        // step.
        if (receiverReady && bound && latch != null) {

            if (readyReceiver != null) {
                context.unregisterReceiver(readyReceiver);
                readyReceiver = null;
            }
            // Only the splash's start (SceStartTask) has a presenter waiting; the plugin's own start
            // (LiveHost.initSce) sets a plain latch.
            if (!(latch instanceof SplashLatch)) {
                return;
            }
            BaseSplashPresenter presenter = ((SplashLatch) latch).owner.config;
            // pluginUpdateTime holds the start time before this line and the elapsed milliseconds
            // after it. Example: a start of 1000 and an uptime of 1800 store 800.
            long elapsed = presenter.pluginUpdateTime = SystemClock.uptimeMillis() - presenter.pluginUpdateTime;
            MobclickAgent.onEvent(presenter.context, "check_plugin_update", String.valueOf(elapsed));
            Logger2.error("BaseSplashPresenter",
                    String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(presenter.pluginUpdateTime)));
            NetLogUtils.logError("BaseSplashPresenter",
                    String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(presenter.pluginUpdateTime)));
            presenter.countDown();
        }
    }

    public class SceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            ISceService binderService;
            if (iBinder == null) {
                binderService = null;
            } else {
                // An in-process binder returns its own ISceService, which is used directly;
                // otherwise calls go through Stub.Proxy over the binder.
                IInterface localInterface = iBinder.queryLocalInterface("com.lansario.scloud.ISceBinder");
                binderService = localInterface != null && localInterface instanceof ISceService
                        ? (ISceService) localInterface : new ISceService.Stub.Proxy(iBinder);
            }
            sceService = binderService;
            // bound is set even for a null binder, but onReady is called from here only
            // when a service exists.
            bound = true;

            if (sceService != null) {
                SceLog.info("[SceServiceConnection.onReady] SCE service is connected.");
                notifyReady();
            } else {
                SceLog.info("[SceServiceConnection.onReady] SCE service connect failed.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SceLog.info("[SceServiceConnection.onServiceDisconnected] SCE service is disconnected");
            sceService = null;
            // A disconnect clears both flags, so notifyReady acts again only after a new
            // connection and a new ready broadcast.
            bound = false;
            receiverReady = false;
        }
    }

    /**
     * Returns null when no service is connected or the remote call fails.
     */
    public String getServiceVersion() {
        String sceVersion = null;
        try {
            if (sceService != null) {
                sceVersion = sceService.getVersion();
            }
        } catch (RemoteException e) {
            SceLog.error("[SceManager.getServiceVersion] " + e.toString());
        }
        SceLog.debug("[SceManager.getServiceVersion] get SCE service version: " + sceVersion);

        return sceVersion;
    }
}
