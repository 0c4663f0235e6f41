/*
 * Starts and supervises a native engine loaded from a shared library through SceAgent. onStart
 * parses the start parameter into params, sets the data paths, deletes stale library files after
 * an app version increase, probes the network and starts a ServiceConfig. loadLibrary uses the
 * paths, prefs and startParam that onStart sets, so it must run after it. It loads the library,
 * starts the native service and registers the two receivers. The receivers re-probe the network,
 * relaunch the engine when its port is invalid and send cache requests on media mount. stop undoes
 * all of this and resets the cached port.
 */
package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lansario.scloud.SceAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SceServiceHelper {
    /**
     * Static, so the values last passed to onStart are shared by every instance; a null intent
     * keeps the previous values.
     */
    public static String host = null;
    public static String logHost = null;
    
    public Context context;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Gates both registering and unregistering the storage receiver, so the two stay paired.
     */
    public boolean listenStorage = true;
    public String soPath;
    public String dataDir;
    public String upgradeSoPath;
    /**
     * Key/value pairs parsed from startParam; onStart sets it to an empty map rather than null,
     * and stop clears it.
     */
    public Map<String, String> params;
    public SharedPreferences prefs;
    public ServiceConfig config;
    /**
     * Gates every native call outside loadLibrary: the native stop, the set_net_type request and
     * the cache request.
     */
    public boolean libraryLoaded = false;
    /**
     * Values are set by checkNetwork: 0 no network, 1 ethernet, 2 mobile, 3 Wi-Fi, 4 any other
     * type; -1 until the first probe. The value is appended to the native start parameter.
     */
    public int networkType = -1;
    public StorageReceiver storageReceiver;
    public long startTime = 0;
    /**
     * Cached port. A value of 0 or less makes getServicePort ask the agent again; stop resets it
     * to 0.
     */
    public long servicePort = 0;
    public int reserved = 0;
    
    public String startParam;
    public String versionName;
    /** How often the engine was relaunched after its port went invalid. */
    public int retryCount;

    /**
     * Finer network class from checkNetwork: 1 ethernet, 2 Wi-Fi, 3 for 2G-class mobile subtypes
     * such as GPRS or EDGE, 4 for 3G-class such as UMTS or HSPA, 5 LTE, 6 any other mobile
     * subtype, 7 other types, 0 none.
     */
    public int netCategory;
    
    public SceAgent sceAgent;

    public SceServiceHelper(Context context) {
        this.context = context;
    }

    public void onStart(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("debuggable_param", false)) {
                SceLog.level = 3;
            }
            host = intent.getStringExtra("host_param");
            logHost = intent.getStringExtra("log_host_param");
        }
        // The agent must exist before isRunning, because the port query goes through it.
        if (this.sceAgent == null) {
            this.sceAgent = new SceAgent();
        }
        // A positive port means the engine is already up, so re-initialising is skipped; host and
        // logHost were still updated above.
        if (isRunning()) {
            SceLog.info("[ServiceHelper.start] SCE has started.");
            return;
        }
        this.startTime = System.currentTimeMillis();
        String parameter = intent != null ? intent.getStringExtra("sce_param") : "";
        SceLog.info("[ServiceHelper.start] start parameter: " + parameter);
        this.startParam = parameter;
        this.prefs = this.context.getSharedPreferences("sce_config", Context.MODE_PRIVATE);
        String str = this.startParam;
        Map<String, String> hashMap = null;
        // Splits on "&" and then "=" and keeps only exact pairs. For example "a=1&b&c=2=3" yields
        // just {a=1}, and a repeated key keeps its last value.
        if (!(str == null || str.isEmpty())) {
            hashMap = new HashMap<>();
            for (String split : str.split("&")) {
                String[] split2 = split.split("=");
                if (!(split2 == null || split2.length != 2)) {
                    hashMap.put(split2[0], split2[1]);
                }
            }
        }
        this.params = hashMap;
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.dataDir = this.params.get("data_dir");
        // Falls back to the app's private "datas" directory and appends it to startParam, so the
        // native side receives the same directory.
        if (TextUtils.isEmpty(this.dataDir)) {
            this.dataDir = this.context.getDir("datas", 0).getAbsolutePath();
            this.startParam += "&data_dir=" + this.dataDir;
        }
        this.upgradeSoPath = this.dataDir + File.separator + "libsce.so.upgrade";
        this.soPath = this.dataDir + File.separator + "libsce.so";
        String stringBuilder = "[ServiceHelper.checkVersion] ";
        try {
            int i = this.prefs.getInt("so_version", 0);
            int b = StringUtils2.getVersionCode(this.context);
            // When the app's version code is above the stored so_version, both library files are
            // deleted so loadLibrary falls back to the bundled library. For example stored 30 and
            // app 31 deletes them and stores 31.
            if (b > i) {
                File file = new File(this.upgradeSoPath);
                if (file.exists()) {
                    file.delete();
                }
                file = new File(this.soPath);
                if (file.exists()) {
                    file.delete();
                }
                this.prefs.edit().putInt("so_version", b).apply();
            }
            if (this.prefs.getInt("sdk_version", 0) != 21) {
                SharedPreferences.Editor edit = this.prefs.edit();
                edit.putInt("sdk_version", 21);
                edit.apply();
            }
        } catch (Exception e) {
            // Failures here are only logged, and startup continues with whatever files remain.
            StringUtils.logException(e, StringUtils.startBuilder(stringBuilder));
        }
        // Runs before the config is built so netCategory is current when it is copied below.
        checkNetwork();
        // The config is built once and reused by later onStart calls until stop releases it and
        // sets it to null.
        if (this.config == null) {
            this.config = new ServiceConfig();
            Context context = this.context;
            SharedPreferences sharedPreferences = this.prefs;
            Map<String, String> map = this.params;
            this.config.context = context;
            this.config.prefs = sharedPreferences;
            if (map != null) {
                this.config.appId = map.get("app_id");
                this.config.uuid = map.get("uuid");
                this.config.appChannel = map.get("app_channel");
                this.config.uid = map.get("uid");
            }
            String format;
            // Without a host from the intent, a fixed default host is used for the API URL.
            if (StringUtils2.isEmpty(host)) {
                format = "api.plugin-host.example";
            } else {
                format = host;
            }
            this.config.apiUrl = String.format("http://%s/api/v1/plugin?module=sce", new Object[]{format});
            // logUrl stays unset when no log host was given.
            if (!StringUtils2.isEmpty(logHost)) {
                this.config.logUrl = String.format("http://%s/act?tag=plugin&ver=1", new Object[]{logHost});
            }
            int soVersion = this.config.prefs.getInt("so_version", 0);
            // A stored so_version of 0 is replaced with the app's version code and persisted.
            if (soVersion == 0) {
                soVersion = StringUtils2.getVersionCode(this.config.context);
                this.config.prefs.edit().putInt("so_version", soVersion).apply();
            }
            this.config.soVersion = soVersion;
            this.config.dataDir = this.dataDir;
        }
        // Copied on every start, so a reused config still gets the latest probe.
        this.config.netCategory = this.netCategory;
        if (this.config.netCategory == 1) {
            try {
                String macAddress = StringUtils2.readFile("/sys/class/net/eth0/address");
                if (!TextUtils.isEmpty(macAddress)) {
                    macAddress.toUpperCase().substring(0, 17);
                }
            } catch (Exception e) {
                StringUtils.logException(e, StringUtils.startBuilder("[Func.getLocalMacAddress] "));
            }
        } else if (this.config.netCategory == 2) {
            Context configContext = this.config.context;
            try {
                ((WifiManager) configContext.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                StringUtils.logException(e, StringUtils.startBuilder("[Func.getWifiMacAddress] "));
            }
        }
        // The callback and the ready flag must be set before start, which runs the config with
        // them.
        this.config.callback = new SceProgressCallback(this);
        this.config.ready = true;
        this.config.start();
    }

    /**
     * Returns the cached port once it is positive. Otherwise it asks the agent and caches whatever
     * comes back, including 0 or a negative value, so later calls ask again. Exceptions and
     * Errors, such as a link error when no library is loaded, are logged and the previous cached
     * value is returned.
     */
    public long getServicePort() {
        long j = 0;
        if (this.servicePort <= 0) {
            SceAgent sceAgent = this.sceAgent;
            if (sceAgent != null) {
                try {
                    j = sceAgent.getServicePort();
                    this.servicePort = j;
                } catch (Exception e) {
                    StringUtils.logException(e, StringUtils.startBuilder("[ServiceHelper.getServicePort] exception: "));
                } catch (Error error) {
                    SceLog.error(StringUtils.startBuilder("[ServiceHelper.getServicePort] error: ").append(error.toString()).toString());
                }
            }
        }
        return this.servicePort;
    }

    public boolean isRunning() {
        if (getServicePort() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Loads the engine library, starts the native service, records its handle, version and port,
     * and registers the receivers. It returns the service handle, which is 0 when the library
     * could not be loaded or start failed.
     */
    public final long loadLibrary() {
        // A pending upgrade file replaces the current library: the old file is deleted and the
        // upgrade is renamed over it.
        if (new File(this.upgradeSoPath).exists()) {
            String upgradePath = this.upgradeSoPath;
            String libraryPath = this.soPath;
            if (!TextUtils.isEmpty(upgradePath) && !TextUtils.isEmpty(libraryPath)) {
                File upgradeFile = new File(upgradePath);
                File libraryFile = new File(libraryPath);
                if (libraryFile.exists()) {
                    libraryFile.delete();
                }
                upgradeFile.renameTo(libraryFile);
            }
        }
        File soFile = new File(this.soPath);
        long currentTimeMillis = System.currentTimeMillis();
        SceLog.info(StringUtils.startBuilder("[ServiceHelper.loadLibrary] start first load sce so,file path: ").append(this.soPath).toString());
        try {
            // A library file in the data directory is loaded by absolute path; otherwise the
            // bundled library is loaded by name.
            if (soFile.exists()) {
                System.load(this.soPath);
                this.libraryLoaded = true;
                SceLog.debug("[ServiceHelper.loadLibrary] end first load sce so success, cost time: " + (System.currentTimeMillis() - currentTimeMillis));
            } else {
                System.loadLibrary("sce");
                this.libraryLoaded = true;
                SceLog.info("[ServiceHelper.loadLibrary] load library sce success");
            }
        } catch (UnsatisfiedLinkError e) {
            SceLog.error(StringUtils.startBuilder("[ServiceHelper.loadLibrary] ").append(e.toString()).toString());
            showMessage(e.getMessage());
            // Deletes the file that failed to link and stores the current app version as
            // so_version, so the next onStart's version check sees nothing to clear.
            if (soFile.exists()) {
                soFile.delete();
                this.prefs.edit().putInt("so_version", StringUtils2.getVersionCode(this.context)).apply();
            }
            long secondLoadStart = System.currentTimeMillis();
            SceLog.info("[ServiceHelper.loadLibrary] start second load sce so");
            // A second attempt always uses the bundled library; if that also fails, libraryLoaded
            // ends false.
            try {
                System.loadLibrary("sce");
                this.libraryLoaded = true;
                SceLog.debug("[ServiceHelper.loadLibrary] end second load sce so success,time consuming: " + (System.currentTimeMillis() - secondLoadStart));
            } catch (UnsatisfiedLinkError retryError) {
                SceLog.error(StringUtils.startBuilder("[ServiceHelper.loadLibrary] ").append(retryError.toString()).toString());
                showMessage(retryError.getMessage());
                this.libraryLoaded = false;
            }
        }
        long serviceHandle = 0;
        if (this.libraryLoaded) {
            try {
                // The handle is kept on the agent because stop and the connectivity relaunch pass
                // it back to the native side.
                serviceHandle = this.sceAgent.nStartService(this.startParam.trim() + "&network_type=" + this.networkType);
                this.sceAgent.nativeHandle = serviceHandle;
                this.versionName = this.sceAgent.nGetVersionName();
                this.sceAgent.nGetVersionCode();
                this.servicePort = this.sceAgent.getServicePort();
            } catch (Exception e) {
                StringUtils.logException(e, StringUtils.startBuilder("[ServiceHelper.loadLibrary] exception: "));
            } catch (Error error) {
                SceLog.error(StringUtils.startBuilder("[ServiceHelper.loadLibrary] error: ").append(error.toString()).toString());
            }
        } else {
            this.versionName = "0.0.1";
        }
        // Below 1 covers both a failed native start and an unloaded library, since serviceHandle
        // stays 0 then.
        if (serviceHandle < 1) {
            showMessage("sce start failed,serviceHandle: " + serviceHandle);
        } else {
            SceLog.debug("[ServiceHelper.loadLibrary] sce start success,service handle: " + serviceHandle + ",used version: " + this.versionName + ",port: " + getServicePort());
        }
        // The null checks keep repeated calls from registering a receiver twice; stop sets both
        // back to null after unregistering them.
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver();
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if (this.listenStorage && this.storageReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
            intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
            // Media broadcasts carry a file URI, and a filter without a data scheme would not
            // match them.
            intentFilter.addDataScheme("file");
            this.storageReceiver = new StorageReceiver();
            this.context.registerReceiver(this.storageReceiver, intentFilter);
        }
        return serviceHandle;
    }

    /**
     * Releases the config, unregisters the receivers, drops prefs and params, and stops the native
     * service, logging 0 as success. An exception at any step skips the remaining steps and logs
     * -1. With no library loaded the result is reported as 0. The port is reset even when no agent
     * exists.
     */
    public void stop() {
        if (this.sceAgent != null) {
            long stopService;
            try {
                if (this.config != null) {
                    this.config.release();
                    this.config = null;
                }
                if (this.connectivityReceiver != null) {
                    this.context.unregisterReceiver(this.connectivityReceiver);
                    this.connectivityReceiver = null;
                }
                if (this.listenStorage && this.storageReceiver != null) {
                    this.context.unregisterReceiver(this.storageReceiver);
                    this.storageReceiver = null;
                }
                this.prefs = null;
                this.params = null;
                SceAgent nStopService = this.sceAgent;
                if (this.libraryLoaded) {
                    stopService = nStopService.nStopService(nStopService.nativeHandle);
                } else {
                    stopService = 0;
                }
            } catch (Exception e) {
                StringUtils.logException(e, StringUtils.startBuilder("[ServiceHelper.stopService] exception: "));
                stopService = -1;
            } catch (Error error) {
                SceLog.error(StringUtils.startBuilder("[ServiceHelper.stopService] error: ").append(error.toString()).toString());
                stopService = -1;
            }
            SceLog.info(new StringBuilder().append("[ServiceHelper.stop] stopService result: ").append(stopService).append(", ").append(stopService == 0 ? "successfully" : "failed").toString());
        }
        this.servicePort = 0;
    }

    /**
     * Throws NullPointerException when there is no agent. It returns null when the native handle
     * is not positive or the native call fails.
     */
    public String getPlayUrl(String ext, String option) {
        String nGetPlayUrl;
        if (this.sceAgent == null) {
            throw null;
        }
        String logPrefix;
        try {
            if (this.sceAgent.nativeHandle <= 0) {
                nGetPlayUrl = null;
            } else {
                nGetPlayUrl = this.sceAgent.nGetPlayUrl(ext, option);
            }
        } catch (Exception e) {
            logPrefix = "[SceAgent.getPlayUrl] exception: ";
            StringUtils.logException(e, StringUtils.startBuilder(logPrefix));
            nGetPlayUrl = null;
        } catch (Error error) {
            logPrefix = "[SceAgent.getPlayUrl] error: ";
            SceLog.error(StringUtils.startBuilder(logPrefix).append(error.toString()).toString());
            nGetPlayUrl = null;
        }
        return nGetPlayUrl;
    }

    /**
     * Promotes the service to the foreground with an empty ongoing, non-clearable notification
     * using id 1. Any Throwable is only printed, so a failure here does not stop the service.
     */
    @SuppressWarnings("deprecation")
	public void startForeground(Service service) {
        try {
            Notification notification = new Notification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.startForeground(1, notification);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Every message is logged. A toast is shown only when one specific package is installed:
     * getPackageInfo throws for an absent package, and that is caught as not installed.
     */
    public final void showMessage(String message) {
        SceLog.info("[ServiceHelper.showMessage] " + message);
        Context context = this.context;
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo("com.lansario.pp.manager", 0) != null) {
                installed = true;
            }
        } catch (Exception e) {
            // treated as not installed
        }
        if (!installed) {
            return;
        }
        // Posted to the main looper because callers include broadcast receivers and startup code.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(SceServiceHelper.this.context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Derives networkType and netCategory from the active network, shows them, and sends them to
     * the engine when it is loaded. If the connectivity lookup throws, both fields keep their old
     * values. For example Wi-Fi gives type 3 and category 2, and LTE gives type 2 and category 5.
     */
    public final void checkNetwork() {
        String str = "[ServiceHelper.checkNetworkInfo] ";
        NetworkInfo networkInfo;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                networkInfo = null;
            }
        } catch (Exception e) {
            StringUtils.logException(e, StringUtils.startBuilder(str));
            return;
        }
        int i = 0;
        int rawType = -1;
        this.netCategory = 0;
        String typeName = "no network";
        // An absent or unavailable network leaves type 0, category 0 and the name "no network".
        if (networkInfo != null && networkInfo.isAvailable()) {
            rawType = networkInfo.getType();
            typeName = networkInfo.getTypeName();
            switch (rawType) {
                case ConnectivityManager.TYPE_MOBILE:
                    i = 2;
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            this.netCategory = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            this.netCategory = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            this.netCategory = 5;
                            break;
                        default:
                            this.netCategory = 6;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    this.netCategory = 2;
                    i = 3;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    this.netCategory = 1;
                    i = 1;
                    break;
                default:
                    this.netCategory = 7;
                    i = 4;
                    break;
            }
        }
        if (i == 0 && "pppoe".equals(typeName)) {
            this.netCategory = 1;
            i = 1;
        }
        this.networkType = i;
        showMessage(StringUtils.joinToBuilder("detects the current network: ", typeName, ", type: ").append(this.networkType).append(", org type: ").append(rawType).toString());
        String paramsPath = "params?set_net_type=" + this.networkType;
        // The first probe in onStart runs before loadLibrary, so the request is only sent on later
        // probes; it goes to a new thread through RequestTask.
        if (this.libraryLoaded) {
            new Thread(new RequestTask(this, paramsPath)).start();
        }
    }

    /**
     * On a connectivity change, re-probes the network, then checks the engine while a network
     * exists. A port of 0 or less stops the old native handle, increments retryCount and restarts
     * with the new network type.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

		public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        	
            if (intent != null) {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    checkNetwork();
                    SceServiceHelper helper = SceServiceHelper.this;
                    if (helper.libraryLoaded && helper.networkType != 0) {
                        try {
                            // Assigns the field directly, so each broadcast gets a fresh port
                            // instead of the cached one.
                            long port = helper.servicePort = helper.sceAgent.getServicePort();
                            if (port <= 0) {
                                SceLog.info("[ServiceHelper.checkServiceAvaliable] port invalid: " + port + ", try to relauncher service");
                                helper.sceAgent.nStopService(helper.sceAgent.nativeHandle);
                                helper.retryCount++;
                                helper.sceAgent.nativeHandle = helper.sceAgent.nStartService(helper.startParam.trim() + "&network_type=" + helper.networkType);
                                // getServicePort asks the agent again here, because the cached
                                // port was just set to 0 or less.
                                SceLog.info("[ServiceHelper.checkServiceAvaliable] relauncher port: " + helper.getServicePort() + ", service handle: " + helper.sceAgent.nativeHandle);
                            }
                        } catch (Exception e) {
                            StringUtils.logException(e, StringUtils.startBuilder("[ServiceHelper.checkServiceAvaliable] exception: "));
                        } catch (Error error) {
                            SceLog.error(StringUtils.startBuilder("[ServiceHelper.checkServiceAvaliable] error: ").append(error.toString()).toString());
                        }
                    }
                    helper = SceServiceHelper.this;
                    int i = helper.networkType;
                }
            }
        }
    }

    /**
     * On media mount, offers a quarter of the free space as cache to the engine; on removal it
     * only shows a message.
     */
    public class StorageReceiver extends BroadcastReceiver {
    	
        public StorageReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
        	
            if (intent != null) {
                if (intent.getAction().equals("android.intent.action.MEDIA_MOUNTED")) {
                	String path = intent.getData().getPath();
                    try {
                        StatFs statFs = new StatFs(path);

						float availableBlocks = (float) statFs.getAvailableBlocks();
						// Free megabytes are the block size divided by 1048576, times the
						// available blocks. For example 4096-byte blocks and 1,000,000 free blocks
						// give 3906.25 M, a quarter is 976.5625, and the floor gives a limit of
						// 976.
						float size = statFs.getBlockSize() / 1048576.0f * availableBlocks;
						float tempSize = size / 4.0f;
						int limit = (int) Math.floor(tempSize);
						showMessage("SD card the remaining space:" + size + " M");
						// Under 100 M of cache, which means less than 400 M free, no request is
						// sent.
						if (limit >= 100) {
							SceServiceHelper helper = SceServiceHelper.this;
							String str = "cache?dir=" + path + "&limit=" + limit + "M";
							if (helper.libraryLoaded) {
								new Thread(new RequestTask(helper, str)).start();
							}
							showMessage("SD card is enabled" + path + "<->" + limit + "M");
						}
					} catch (Exception e) {
						StringUtils.logException(e, StringUtils.startBuilder("[SDBroadcastReceive.onReceive] "));
					}
				} else if (intent.getAction().equals("android.intent.action.MEDIA_REMOVED") || intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED") || intent.getAction().equals("android.intent.action.MEDIA_BAD_REMOVAL")) {
					showMessage("SD card has been removed");
				}
			}
		}
    }
}
