/*
 * Runs the native SCE engine inside an Android Service. start reads parameters from the intent,
 * parses them, records the current network state and hands control to SceUpgrader. The upgrader's
 * completion callback loads the native library, starts the engine and broadcasts the ready action
 * that SceManager listens for. A positive port from the agent is the running indicator. Once the
 * library is loaded, a connectivity receiver pushes network changes to the engine's local HTTP
 * control endpoint and relaunches the engine when its port goes invalid. stop shuts the engine
 * down and kills the whole process.
 */
package com.lansario.scloud;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import common.HttpUtils;
import common.Logger;
import common.SceUpgrader;

public class ServiceHelper {
    /**
     * Native bridge; created on the first start and reused afterwards.
     */
    public SceAgent agent;
    public NetworkBroadcastReceiver networkReceiver;
    /**
     * Query-style string such as "a=1&b=2". start appends data_dir to it, and each native start
     * call adds network_type to a copy.
     */
    public String sceParams;
    public Map<String, String> sceParamMap;
    public String reportHost;
    public String upgradeHost;
    /**
     * Cached engine port; zero or less means not yet known or not running.
     */
    public long servicePort = 0;
    public String versionName;
    /**
     * Stays -1 until updateNetworkState first runs.
     */
    public int networkType = -1;
    public int networkClass;
    /**
     * Gates every native and HTTP control call.
     */
    public boolean libraryLoaded = false;
    public boolean needUpgrade;
    public final Context context;
    public long startTime = 0;

    public ServiceHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns at once when the engine already has a valid port, so repeated start commands do not
     * launch a second engine.
     */
    public void start(Intent intent, final Service service) {
        final String command = "start";
        if (isRunning()) {
            Logger.info(String.format("[ServiceHelper.%s] %s", command, "sce has started"));
            return;
        }

        // With a null intent the fields keep whatever values they already had; needUpgrade
        // defaults to true when the extra is absent.
        if (intent != null) {
            sceParams = intent.getStringExtra("sce_param");
            upgradeHost = intent.getStringExtra("upgrade_host_param");
            reportHost = intent.getStringExtra("report_host_param");
            needUpgrade = intent.getBooleanExtra("is_need_upgrade", true);
        }
        Logger.info(String.format("[ServiceHelper.%s] %s", command, "sce params: " + sceParams));

        if (agent == null) {
            agent = new SceAgent();
        }
        startTime = System.currentTimeMillis();

        this.sceParamMap = parseSceParams(sceParams);
        if (sceParamMap == null) {
            sceParamMap = new HashMap<>();
        }
        // data_dir goes only into the string passed to the native engine, not into sceParamMap, so
        // the upgrader never sees it. Example: "a=1" becomes "a=1&data_dir=" followed by the
        // upgrader's directory path.
        sceParams += String.format("&%s=%s", "data_dir", SceUpgrader.instance.resolveDir(context).getAbsolutePath());
        // Must run before initUpgrader, which receives networkClass; on a first start
        // libraryLoaded is still false, so no HTTP call is made here.
        updateNetworkState();

        SceUpgrader upgrader = SceUpgrader.instance;
        // The listener is installed before initUpgrader so the callback is in place whenever the
        // upgrader reports completion.
        upgrader.setOnCompleteListener(new Runnable() {
            @Override
            public void run() {
                Logger.info(String.format("[ServiceHelper.%s] %s", "checkSceUpgrade", "sce upgrade complete"));
                try {
                    long port = loadNativeLibrary();

                    if (port > 0) {
                        Logger.info(String.format("[ServiceHelper.%s] %s", "startSce", "sce start successfully. port: " + servicePort + ", version: " + versionName));
                    } else {
                        Logger.info(String.format("[ServiceHelper.%s] %s", "startSce", "sce start failed: " + port));
                    }
                    // Sent whether or not the engine started, so SceManager is released even on
                    // failure; the flag is the package name its receiver compares against.
                    context.sendBroadcast(new Intent("com.lansario.sce.action.sce_ready").putExtra("sce_flag", context.getPackageName()));
                    Logger.info(String.format("[ServiceHelper.%s] %s", "startSce", "send sce read status broadcast"));
                } catch (Exception e1) {
                    Logger.error(String.format("[ServiceHelper.%s] %s", "startSce", e1.toString()));
                }
                Logger.info(String.format("[ServiceHelper.%s] %s", "startSce", "sce init spend total time: " + (System.currentTimeMillis() - startTime)));
            }
        });
        upgrader.initUpgrader(context, networkClass, upgradeHost, reportHost, sceParamMap, needUpgrade);

        try {
            // Foreground with notification id 1 and a bare, non-dismissable Notification; any
            // Throwable is swallowed, so on failure the service simply stays in the background.
            Notification notification = new Notification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.startForeground(1, notification);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lazy cache: with no agent the port resets to 0, and a positive cached value is returned
     * without a native call. Otherwise the agent is asked. Example: the cache holds 0, the agent
     * reports 8080, and later calls return 8080 directly.
     */
    public long getPort() {
        if (agent == null) {
            servicePort = 0;
        } else if (servicePort <= 0) {
            servicePort = agent.getPort();
        }
        return servicePort;
    }

    public boolean isRunning() {
        return agent != null && getPort() > 0;
    }

    /**
     * Tries the library file from the upgrader's directory first with System.load. If that file is
     * missing or fails to link, it deletes the file, unpacks into the directory and falls back to
     * System.loadLibrary, which searches the app's own native library paths.
     */
    public final long loadNativeLibrary() {
        final String command = "loadLibrary";
        long port = 0;

        File library = SceUpgrader.instance.getFile(context, "sce");
        if (library.exists()) {
            try {
                System.load(library.getAbsolutePath());
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e1) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "load so by load path", e1.toString()));
            }
        }

        if (!libraryLoaded) {
            try {
                library.delete();
                SceUpgrader.instance.unpack(SceUpgrader.instance.resolveDir(context));
                System.loadLibrary("sce");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e2) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "load so by load library", e2.toString()));
            }
        }

        if (libraryLoaded) {
            try {
                // The value returned by nStartService is kept as the handle that nStopService
                // later needs; network_type is added per call and not stored in sceParams.
                port = agent.nStartService(sceParams + String.format("&%s=%s", "network_type", networkType));
                agent.handle = port;
                versionName = agent.nGetVersionName();
                servicePort = agent.getPort();

                // Feeds the loaded engine's version code back to the upgrader.
                SceUpgrader.instance.setVersionCode(agent.nGetVersionCode());
            } catch (Error e1) {
                Logger.error(String.format("[%s.%s] %s", "ServiceHelper", command, "error: " + e1.toString()));
            } catch (Exception e2) {
                Logger.error(String.format("[%s.%s] %s", "ServiceHelper", command, "exception: " + e2.toString()));
            }
            // Registered once, after the first successful load; stop is the only place that
            // unregisters it.
            if (networkReceiver == null) {
                networkReceiver = new NetworkBroadcastReceiver();
                context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        } else {
            // Fallback version name when neither load path succeeded.
            versionName = "0.0.1";
        }

        return port;
    }

    /**
     * A native result of 0 counts as success. Whatever the outcome, the method ends by killing its
     * own process, so the Android service and all state here go with it.
     */
    public void stop() {
        boolean stopSuccess = true;
        if (agent != null) {
            long result = 0;
            try {
                sceParamMap = null;
                if (networkReceiver != null) {
                    context.unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
                if (libraryLoaded) {
                    result = agent.nStopService(agent.handle);
                }

            } catch (Exception e1) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "stopService", "exception: " + e1.toString()));
            } catch (Error e2) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "stopService", "error: " + e2.toString()));
            }

            if (result != 0) {
                stopSuccess = false;
            }
            Logger.info("[ServiceHelper.stop] stopService result: " + result + ", " + (stopSuccess ? "successfully" : "failed"));
            Logger.info(String.format("[ServiceHelper.%s] %s", "stop", "stopService result: " + result + ", " + (stopSuccess ? "successfully" : "failed")));
        }
        servicePort = 0;

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * If the system service lookup throws, it returns early and keeps the previous values.
     */
    public final void updateNetworkState() {
        NetworkInfo networkInfo = null;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e1) {
            Logger.error(String.format("[ServiceHelper.%s] %s", "checkNetworkInfo", e1.toString()));
            return;
        }

        // networkType goes to the native service, networkClass to the upgrader; 0 means no network
        networkType = 0;
        networkClass = 0;
        // Examples: Wi-Fi gives type 3 and class 2, LTE mobile gives type 2 and class 5, and no
        // available network leaves both at 0.
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkType = networkInfo.getType();

            switch (networkType) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = 2;
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkClass = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkClass = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkClass = 5;
                            break;
                        // Any mobile subtype not listed above, including unknown, gets class 6.
                        default:
                            networkClass = 6;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkType = 3;
                    networkClass = 2;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    networkType = 1;
                    networkClass = 1;
                    break;
                // Any other connection type, such as Bluetooth or VPN, gets type 4 and class 7.
                default:
                    networkType = 4;
                    networkClass = 7;
                    break;
            }
        }
        final String netTypeParams = "params?set_net_type=" + networkType;
        if (libraryLoaded) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "http://127.0.0.1:" + agent.getPort() + "/control/" + netTypeParams;
                        HttpUtils.get(url, null);
                    } catch (Exception e1) {
                        Logger.error(String.format("[ServiceHelper.%s] %s", "applySceParams", e1.toString()));
                    }
                }
            }).start();
        }
    }

    /**
     * Empty or null input yields null, which start replaces with an empty map. Items without
     * exactly one '=' are dropped, and for duplicate keys the last one wins. Example:
     * "a=1&b&c=x=y&d=" gives {a=1}, because split drops the trailing empty value of "d=".
     */
    private Map<String, String> parseSceParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }

        Map<String, String> sceParamMap = new HashMap<>();
        String[] items = params.split("&");
        for (String item : items) {
            String[] pairs = item.split("=");
            if (pairs.length == 2) {
                sceParamMap.put(pairs[0], pairs[1]);
            }
        }
        return sceParamMap;
    }

    /**
     * Needs start to have created the agent first.
     */
    public String getPlayUrl(String uri, String clientData) {
        return agent.getPlayUrl(uri, clientData);
    }

    /**
     * On each connectivity change it refreshes the network state, then, once the library is loaded
     * and some network is up, checks that the engine still has a valid port.
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            updateNetworkState();
            if (!libraryLoaded) {
                return;
            }
            // Type 0 means no network, so no relaunch is attempted while offline.
            if (networkType == 0) {
                return;
            }

            try {
                checkServiceAvailable();
            } catch (Exception e1) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "checkServiceAvailable", "exception: " + e1.toString()));
            } catch (Error e2) {
                Logger.error(String.format("[ServiceHelper.%s] %s", "checkServiceAvailable", "error: " + e2.toString()));
            }
        }

        /**
         * Refreshes the cached port straight from the agent. If the port is not positive, it stops
         * the old handle and starts a new engine with the current network_type, storing the new
         * handle. getPort in the log asks the agent again, because the cache is still not
         * positive.
         */
        private void checkServiceAvailable() {
            long port = servicePort = agent.getPort();
            if (port <= 0) {
                Logger.info(String.format("[ServiceHelper.%s] %s", "checkServiceAvailable", "port invalid: " + port + ", try to relaunch service"));
                agent.nStopService(agent.handle);
                long result = agent.handle = agent.nStartService(sceParams + String.format("&%s=%s", "network_type", networkType));
                Logger.info(String.format("[ServiceHelper.%s] %s", "checkServiceAvailable", "relaunch port: " + getPort() + ", service handle: " + result));
            }
        }
    }
}
