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

/**
 * Singleton that binds to the SCE service and waits for its ready broadcast. Once both have
 * happened, it unregisters the receiver and counts down the splash presenter.
 */
public class SceManager {

    public static SceManager instance;

    public static String sceFlag;

    public boolean serviceBound;

    public Placeholder latch;

    public boolean receiverReady;

    public boolean enabled = true;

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

    public SceBinder service;
    public Context context;

    public SceServiceConnection connection;

    public SceReadyReceiver receiver;

    public boolean initialized;

    public String version;

    /**
     * True for a fixed list of device brand and model pairs, compared ignoring case. One brand is
     * blocked for any model.
     */
    public static boolean isBlockedDevice() {
        String brand = Build.BRAND;
        String model = Build.MODEL;

        return "Allwinner".equalsIgnoreCase(brand) ||
                ("HiDPT".equalsIgnoreCase(brand) && "Konka Android TV 551".equalsIgnoreCase(model)) ||
                ("lenovo".equalsIgnoreCase(brand) && "ideatv A21".equalsIgnoreCase(model)) ||
                ("ChangHong".equalsIgnoreCase(brand) && "C5000i".equalsIgnoreCase(model)) ||
                ("Android".equalsIgnoreCase(brand) && "Hisense LED32K610X3D".equalsIgnoreCase(model));
    }


    public class SceReadyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String flag = intent.getStringExtra("sce_flag");
                SceLog.info("[SceReadyBroadcastReceiver.onReceive] broadcast action: " + action
                        + ",service flag: " + flag);

                // Only the ready action whose sce_flag equals this app's package name counts;
                // broadcasts for other packages are ignored.
                if ("com.lansario.sce.action.sce_ready".equals(action) && SceManager.this.context.getPackageName().equals(flag)) {
                    receiverReady = true;
                    onReady();
                }
            } catch (Exception e) {
                SceLog.error("" + e.toString());
            }
        }
    }

    public final void onReady() {
        // Called from both the receiver and the service connection, so the work happens on
        // whichever arrives second, and only once latch is set.
        if (receiverReady && serviceBound && latch != null) {

            if (receiver != null) {
                // The receiver is nulled after unregistering so a repeated call does not
                // unregister it again.
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            BaseSplashPresenter presenter = ((SplashLatch) latch).owner.presenter;
            // sceCheckTime holds the start time before this line and the elapsed milliseconds
            // after it. Example: a start of 1000 and an uptime of 1800 store 800.
            long elapsed = presenter.sceCheckTime = SystemClock.uptimeMillis() - presenter.sceCheckTime;
            MobclickAgent.onEvent(presenter.context, "check_plugin_update", String.valueOf(elapsed));
            LogUtils.e("BaseSplashPresenter",
                    String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(presenter.sceCheckTime)));
            ReportLogger.log(0, "BaseSplashPresenter",
                    String.format("CountDownLatch [countDownSceUpdate: %s]", Long.valueOf(presenter.sceCheckTime)));
            presenter.countDown();
        }
    }

    public class SceServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            SceBinder binderService;
            if (iBinder == null) {
                binderService = null;
            } else {
                // A binder from the same process is used directly; otherwise calls go through the
                // stub proxy.
                IInterface localInterface = iBinder.queryLocalInterface("com.lansario.scloud.ISceBinder");
                binderService = localInterface != null && localInterface instanceof SceBinder
                        ? (SceBinder) localInterface : new SceBinder.Stub.Proxy(iBinder);
            }
            service = binderService;
            // serviceBound is set even for a null binder, but onReady is called from here only
            // when a service exists.
            serviceBound = true;

            if (service != null) {
                SceLog.info("[SceServiceConnection.onReady] SCE service is connected.");
                onReady();
            } else {
                SceLog.info("[SceServiceConnection.onReady] SCE service connect failed.");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SceLog.info("[SceServiceConnection.onServiceDisconnected] SCE service is disconnected");
            // Disconnecting also clears the ready flag, so a new ready broadcast is needed before
            // onReady proceeds again.
            service = null;
            serviceBound = false;
            receiverReady = false;
        }
    }

    /**
     * Returns null when no service is bound or when the remote call fails.
     */
    public String getServiceVersion() {
        String sceVersion = null;
        try {
            if (service != null) {
                sceVersion = service.getVersion();
            }
        } catch (RemoteException e) {
            SceLog.error("[SceManager.getServiceVersion] " + e.toString());
        }
        SceLog.debug("[SceManager.getServiceVersion] get SCE service version: " + sceVersion);

        return sceVersion;
    }
}
