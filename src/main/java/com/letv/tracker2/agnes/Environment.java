/*
 * Gathers device, OS, SIM, network, storage and signed-in account details into holder objects and
 * reports them as an environment message through the Reporter methods. init has to run first: it
 * sets the context, opens the "agnes" preferences, waits for a TelephonyManager, then runs each
 * collection step inside its own try, so one failing step only adds text to an error string that
 * is logged at the end, and finally asks Agnes to report. buildMessage produces a full message on
 * its first call and an update message on later calls, and saveToLocal and sendToServer both go
 * through it. Receivers and a settings observer are registered during init and removed by cleanup.
 */
package com.letv.tracker2.agnes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.letv.tracker.a.BootInfo;
import com.letv.tracker.a.CameraInfo;
import com.letv.tracker.a.StorageInfo;
import com.letv.tracker.a.HardwareInfo;
import com.letv.tracker.a.DeviceType;
import com.letv.tracker.a.NetworkInfo2;
import com.letv.tracker.a.OsInfo;
import com.letv.tracker.a.OsType;
import com.letv.tracker.a.PhoneInfo;
import com.letv.tracker.a.ScreenInfo;
import com.letv.tracker.a.DeviceIdSource;
import com.letv.tracker.b.ErrorLog;
import com.letv.tracker.b.RetryableException;
import com.letv.tracker.b.ServerException;
import com.letv.tracker.c.Hashing;
import com.letv.tracker.c.Logger;
import com.letv.tracker.c.SystemProps;
import com.letv.tracker.msg.ClientInfo;
import com.letv.tracker.msg.a.Message2;
import com.letv.tracker.msg.b.MessageStore;
import com.letv.tracker.msg.c.FailedMessage;
import com.letv.tracker.msg.c.Reporter;
import com.letv.tracker.msg.d.MessageSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class Environment extends Reporter
{
    private static final String TAG = "AgnesTracker_Environment";
    private static final String LETV_ACCOUNT_LOGIN = "com.letv.android.account.ACTION_LOGIN";
    private static final String LETV_ACCOUNT_LOGOUT = "com.letv.android.account.ACTION_LOGOUT";
    private static final String LETV_ACCOUNT_LOGOUT_SAVE = "com.letv.android.account.ACTION_LOGOUT_SAVE";
    private static final String LETV_ACCOUNT_TOKEN_UPDATE = "com.letv.android.account.ACTION_TOKEN_UPDATE";
    private static final String PROPERTY_ANDROID_VERSION = "ro.build.version.release";
    private static final String PROPERTY_LETV_BRANCH = "ro.letv.release.branch";
    private static final String PROPERTY_BUILD_INCREMENTAL = "ro.build.version.incremental";
    private static final String PROPERTY_BUILD_MODEM_VERSION = "gsm.version.baseband";
    private static final String PROPERTY_BUILD_TAG = "ro.build.tags";
    private static final String PROPERTY_BUILD_ID = "ro.build.id";
    private static final String PROPERTY_LETV_RELEASE = "ro.letv.release.tag";
    private static final String CPU_INFO = "/proc/cpuinfo";
    private static final String MEM_INFO = "/proc/meminfo";
    private static final String CPU_PATH = "/sys/devices/system/cpu/";
    private static  final String LEUI_EXP_PROGRAM_ENABLED = "leui_exp_program_enabled";
    private static  final String ACCOUNT_TYPE = "com.letv";
    /**
     * Sorted map of update entries, read by the message builder through getUpdateInfo;
     * clearUpdateInfo replaces it with a fresh map after each update message is built.
     */
    Map<String, String> updateInfo;
    Context context;
    TelephonyManager tm;
    PhoneInfo phone;
    HardwareInfo hardware;
    OsInfo os;
    NetworkInfo2 network;
    /**
     * Preferences file "agnes", which caches the boot id and time, the IMEI and the baseband
     * version across process restarts; it is created once in init together with prefEditor.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    private BootInfo bootup;
    /**
     * Guarded by the synchronized isReported and setReported; it stays false until the first
     * buildMessage, which decides between a full and an update message.
     */
    private boolean  reported;
    /**
     * Cleared by initBootInfo when the stored boot id is reused, meaning the process restarted
     * within the same device boot.
     */
    private boolean isFirstLaunch = true;
    /**
     * Holds the value of the LEUI_EXP_PROGRAM_ENABLED system setting; volatile so a write made on
     * another thread is seen by isUserAllowed.
     */
    volatile int dataTransfer;

    boolean isFirstUpdate = true;

    private ContentObserver dataTransferObserver;

    /**
     * Each receiver is given this Environment; registerBroadcasts registers them and cleanup
     * removes them.
     */
    private BroadcastReceiver mBatInfoReveiver  = new BatteryInfoReceiver(this);
    private BroadcastReceiver mWifiInfoReveiver  = new WifiInfoReceiver(this);
    private BroadcastReceiver accountChangeReceiver = new AccountChangeReceiver(this);

    /**
     * Message produced by the latest buildMessage; sendToServer sets it to null only after a
     * successful send.
     */
    private Message2 toSend;

    /**
     * Only the holders are created here; context, prefs and tm stay null until init, so no
     * collector may run before init.
     */
    Environment()
    {
        updateInfo = new TreeMap();
        hardware = new HardwareInfo();
        os = new OsInfo();
        network = new NetworkInfo2();
    }

    /**
     * Screen and external-storage lookups use the context field, so this step must follow init's
     * assignment of context; an exception from the data-partition StatFs in getStorageInfo
     * escapes, and getExternalStorageInfo then does not run.
     */
    private void getAdditionalHardwareInfo() {
        hardware.f().a(getCpuArchit());
        hardware.f().a(getCpuNumCores());
        hardware.f().b(getMaxCpuFreq());
        getScreenInfo(context);
        getStorageInfo();
        getExternalStorageInfo(context);

    }

    /**
     * Reads only the first line of /proc/cpuinfo, splits it on whitespace and joins every token
     * from the third onward with no separator; for "Processor : AArch64 Processor rev 4" the
     * result is "AArch64Processorrev4". Returns an empty string when the file is empty or
     * unreadable.
     */
    private String getCpuArchit () {
        String cpuArchit = "";
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(CPU_INFO);
            br = new BufferedReader(fr, 8192);
            StringBuffer foo = new StringBuffer();
            String line = br.readLine();
            if (line != null) {
                String[] data = line.split("\\s+");
                for (int i = 2; i < data.length; i++) {
                    foo.append(data[i]);
                }
            }
            br.close();

            cpuArchit = foo.toString();

        } catch (Exception e) {
            Logger.a(TAG,  "",  "Failed to get cpu archit!", e);
        }
        return cpuArchit ;
    }

    /**
     * Prefers the build id from the system-property map and falls back to Build.DISPLAY only when
     * the whole map is null; a map that lacks the key passes null on.
     */
    private void getHardwareInfo(Map<String, String> letvReleaseInfo) {
        if (letvReleaseInfo != null) {
            String disPlay = letvReleaseInfo.get(PROPERTY_BUILD_ID);
            hardware.c().b().a(disPlay);
        } else {
            hardware.c().b().a(Build.DISPLAY);
        }
        hardware.c().a(Build.BRAND);
        hardware.a(Build.MODEL);
        // The device type is always set to Phone here, whatever the hardware type reported
        // elsewhere.
        hardware.a(DeviceType.Phone);
    }

    /**
     * Runs cat on the cpu0 maximum-frequency file as a child process and reads its output in
     * 24-byte chunks; the text is trimmed, and any exception leaves an empty string.
     */
    private String getMaxCpuFreq()
    {
        String result = "";
        StringBuffer sb = new StringBuffer();

        try
        {
            String cmd = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
            String[] args = { "/system/bin/cat", cmd };
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            Process process = processBuilder.start();
            InputStream inputStream = process.getInputStream();
            byte[] re = new byte[24];
            while (inputStream.read(re) != -1)
            {
                sb.append(new String(re));
            }
            inputStream.close();

            result = sb.toString().trim();
        }
        catch (Exception e1)
        {
            Logger.a(TAG,  "",  "Failed to get max cpu freq!", e1);
        }
        return result;
    }

    
    private void getNetworkInfo()
    {
        // getSystemService is polled every 200 ms until it returns a manager, so this blocks the
        // calling thread; an interrupt is only logged and the loop goes on.
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        while (connMgr == null) {
            // getSystemService may return null; retry until the service is available
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        android.net.NetworkInfo  netInfo = connMgr.getActiveNetworkInfo();
        // The connection type is recorded only for an active network that is connected while
        // background data is allowed; otherwise network keeps whatever it held before.
        if (netInfo != null && connMgr.getBackgroundDataSetting() && netInfo.isConnected())
        {
            int type = netInfo.getType();
            network.a(type);
        }

        WifiManager wifiMgr = (WifiManager)context.getSystemService("wifi");
        while (wifiMgr == null) {
            // getSystemService may return null; retry until the service is available
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            wifiMgr = (WifiManager)context.getSystemService("wifi");
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null)
        {
            String mac = wifiInfo.getMacAddress();
            network.b(mac);
            // Type 1 is ConnectivityManager.TYPE_WIFI, so the IP address and SSID are recorded
            // only when the active network is Wi-Fi, while the MAC is recorded whenever WifiInfo
            // is present.
            if ((netInfo != null) && (netInfo.getType() == 1))
            {
                int ipAddress = wifiInfo.getIpAddress();
                String ipv4 = String.format("%d.%d.%d.%d", new Object[] { Integer.valueOf(ipAddress & 0xFF), Integer.valueOf(ipAddress >> 8 & 0xFF), Integer.valueOf(ipAddress >> 16 & 0xFF), Integer.valueOf(ipAddress >> 24 & 0xFF) });

                network.a(ipv4);

                String ssid = wifiInfo.getSSID();
                network.c(ssid);
            }
        }
    }

    /**
     * Maps TelephonyManager network-type codes 1 to 15 to readable names; 0 and every other code
     * give "UNKNOWN", and 13, for example, gives "LTE".
     */
    public static String getNetworkName(int type)
    {
        String typeName = "UNKNOWN";
        switch (type)
        {
            case 1:
                typeName = "GPRS";
                break;
            case 2:
                typeName = "EDGE";
                break;

            case 3:
                typeName = "UMTS";
                break;

            case 4:
                typeName = "CDMA";
                break;
            case 5:
                typeName = "CDMA - EvDo rev. 0";
                break;
            case 6:
                typeName = "CDMA - EvDo rev. A";
                break;
            case 7:
                typeName = "CDMA - 1xRTT";
                break;
            case 8:
                typeName = "HSDPA";
                break;
            case 9:
                typeName = "HSUPA";
                break;
            case 10:
                typeName = "HSPA";
                break;
            case 11:
                typeName = "iDEN";
                break;
            case 12:
                typeName = "CDMA - EvDo rev. B";
                break;
            case 13:
                typeName = "LTE";
                break;
            case 14:
                typeName = "CDMA - eHRPD";
                break;
            case 15:
                typeName = "HSPA+";
                break;
        }
        return typeName;
    }
    
    /**
     * Android version and branch come from the property map; the baseband version is read from the
     * map only when the "cp_version" cache is empty and is cached only when non-null, so after the
     * first success it is never read again.
     */
    private void getOSInfo(Map<String, String> letvReleaseInfo)
    {
        os.a(OsType.Android);
        if (letvReleaseInfo != null) {
            String androidVersion = letvReleaseInfo.get(PROPERTY_ANDROID_VERSION);
            os.c().a(androidVersion);

            String letvBranch = letvReleaseInfo.get(PROPERTY_LETV_BRANCH);
            os.b(letvBranch);
        } else {
            Log.e(TAG, "Failed to get os version and letv release branch");
        }

        String cpVersion =  prefs.getString("cp_version", "");
        if (!cpVersion.isEmpty()) {
            os.a(cpVersion);
            Log.i(TAG, "Get cp version from cache");
        } else {
            if (letvReleaseInfo != null) {
                String cpVersionFromProp = letvReleaseInfo.get(PROPERTY_BUILD_MODEM_VERSION);
                if( cpVersionFromProp != null ) {
                    os.a(letvReleaseInfo.get(PROPERTY_BUILD_MODEM_VERSION));
                    prefEditor.putString("cp_version", cpVersionFromProp);
                    prefEditor.commit();
                }
            } else {
                Log.e(TAG, "Failed to get baseband version now");
            }
        }

        // The same SystemProps.a value is refreshed on every update call.
        os.a(SystemProps.a());
    }
    
    /**
     * Builds a new PhoneInfo holding one DeviceIdSource with the IMEI and operator details, plus
     * the zone from the Agnes configuration; init calls it before initUserInfo because
     * getLogUserInfo does nothing while phone is null.
     */
    private void getPhoneInfo()
    {
        phone = new PhoneInfo();

        DeviceIdSource simInfo = new DeviceIdSource();
        getIMEI(simInfo);
        simInfo.e(tm.getNetworkOperatorName());
        simInfo.f(getNetworkName(tm.getNetworkType()));
        simInfo.d(tm.getLine1Number());
        simInfo.c(tm.getSubscriberId());

        phone.a(simInfo);
        Configuration config = Agnes.getInstance().getConfig();
        phone.b(String.valueOf(config.getZone()));
    }
    
    /**
     * Takes the second whitespace token of the first /proc/meminfo line, so "MemTotal: 3809316 kB"
     * gives "3809316"; then measures the data partition in KB.
     */
    private void getStorageInfo() {
        BufferedReader br = null;
        try
        {
            FileReader fr = new FileReader(MEM_INFO);
            br = new BufferedReader(fr, 8192);
            String line = null;
            if ((line = br.readLine()) != null) {
                String[] data = line.split("\\s+");
                hardware.g().b().a(data[1]);

            }
            br.close();
        } catch (Exception e)
        {
            Logger.a(TAG,  "",  "Failed to get memory info", e);
        }
        File path = android.os.Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();

        // Sizes are block counts times block size divided by 1024; with 4096-byte blocks,
        // 1,000,000 total and 250,000 available give 4,000,000 KB total and 3,000,000 KB used.
        long total = totalBlocks * blockSize / 1024;
        long avail = availableBlocks * blockSize / 1024;
        long used = total - avail;

        hardware.g().c().c(path.getPath());
        hardware.g().c().a(String.valueOf(total));
        hardware.g().c().b(String.valueOf(used));
    }

    /**
     * Returns the telephony device id when there is one; otherwise it reads the eth0 MAC address
     * (keeping the last line read), removes the colons and returns Hashing.a of those digits, so
     * "00:11:22:33:44:55" is hashed as "001122334455". Returns null when no MAC can be read.
     */
    final String getTVImei() {
        String imei = tm.getDeviceId();
        String mac = "";
        if (imei == null || imei.isEmpty()) {
            String macDigits = "";
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader("/sys/class/net/eth0/address");
                br = new BufferedReader(fr, 8192);
                String address = null;
                while ((address = br.readLine()) != null) {
                    mac = address;
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (fr != null) {
                        fr.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mac == null || mac.isEmpty()) {
                Log.i(TAG, "getTVImei mac null");
                return null;
            }
            if (mac.length() > 1) {
                String[] data = mac.split(":");
                for (int i = 0; i < data.length; i++) {
                    macDigits += data[i];
                }
            }
            imei = Hashing.a(macDigits);
        }
        Log.i(TAG, "getTVImei imei:"+imei);
        return imei;
    }

    private void initBootInfo() {

        // Wall-clock time minus time since boot gives the boot moment, which stays the same for
        // every process started during one boot.
        long now = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long lastBootTime = prefs.getLong("startTime", 0);
        String id = prefs.getString("startId", "");

        // A new id is made when none is stored or when the stored boot moment differs by 3000 ms
        // or more in either direction; a 1500 ms difference counts as the same boot and keeps the
        // stored id and time.
        if (id.isEmpty() || now - lastBootTime >= 3000 || now -lastBootTime <= -3000) {

            // Random UUID with its dashes removed, giving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");

            bootup = new BootInfo(id, now);

            prefEditor.putLong("startTime", now);
            prefEditor.putString("startId", id);
            prefEditor.commit();
        } else {
            bootup = new BootInfo(id, lastBootTime);
            isFirstLaunch = false;
            isFirstUpdate = false;
        }
        // The boot id goes to ClientInfo.a on both paths, reused or new.
        ClientInfo.a(id);
        Log.i(TAG, "Start id " + id);

    }

    private void initUserInfo() {
        AccountManager accountManager = AccountManager.get(context);
        if (accountManager != null) {
            getLogUserInfo(accountManager);
        }
    }

    /**
     * Reads the setting with a default of 0, so isUserAllowed is true only when it is exactly 1;
     * the observer is registered even when the read fails, and it also watches descendant URIs.
     */
    private void readUserPermission () {
        try {
            dataTransfer = Settings.System.getInt(context.getContentResolver(), LEUI_EXP_PROGRAM_ENABLED, 0);
            Log.i(TAG, "Get user permission "+dataTransfer);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get system value " + LEUI_EXP_PROGRAM_ENABLED, e);
        }
        dataTransferObserver = new DataTransferObserver(this, new Handler());
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(LEUI_EXP_PROGRAM_ENABLED), true, dataTransferObserver);
    }

    /**
     * One account receiver is registered four times with separate filters; unregisterReceiver
     * drops every registration of a receiver, so the single call in cleanup covers all four.
     */
    private void registerBroadcasts() {
        context.registerReceiver(mBatInfoReveiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        context.registerReceiver(mWifiInfoReveiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGIN));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGOUT));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGOUT_SAVE));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_TOKEN_UPDATE));
    }

    /**
     * The first call sets reported before building the full message through ClientInfo.a; later
     * calls build through ClientInfo.b and then reset updateInfo, so each update entry is sent
     * once.
     */
    @Override
    public void buildMessage() {
        if (!isReported()) {
            setReported(true);
            toSend = ClientInfo.a(this);
        } else {
            toSend = ClientInfo.b(this);
            clearUpdateInfo();
        }
    }

    /**
     * unregisterQuietly absorbs the IllegalArgumentException raised for a receiver that was never
     * registered, for example when registerBroadcasts failed partway through.
     */
    public void cleanup() {
        if (dataTransferObserver != null) {
            context.getContentResolver().unregisterContentObserver(dataTransferObserver);
        }
        // Removes the receivers that registerBroadcasts registered.
        if (context != null) {
            unregisterQuietly(mBatInfoReveiver);
            unregisterQuietly(mWifiInfoReveiver);
            unregisterQuietly(accountChangeReceiver);
        }
    }

    private void unregisterQuietly(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver was not registered", e);
        }
    }

    public void clearUpdateInfo() {
        updateInfo = new TreeMap();
    }

    /**
     * Returns package name, label, version name and version code joined by underscores, such as
     * "com.example.app_Example_1.2_12"; any exception leaves an empty string.
     */
    public String getAppInfo()
    {
        String packageName = "";
        String appName = "";
        String versionName = "";
        int versionCode = 0;
        String info = "";
        try
        {
            packageName = context.getPackageName();
            ApplicationInfo applicationInfo = null;
            PackageManager pm = null;
            try
            {
                pm = context.getPackageManager();
                versionName = pm.getPackageInfo(packageName, 0).versionName;
                versionCode = pm.getPackageInfo(packageName, 0).versionCode;
                applicationInfo = pm.getApplicationInfo(packageName, 0);
            }
            catch (PackageManager.NameNotFoundException nnf) {}
            appName = (String)pm.getApplicationLabel(applicationInfo);
            info = packageName + "_" + appName + "_" + versionName + "_" + versionCode;

            Logger.b(TAG,  "",  info);
        } catch (Exception e) {
            Logger.b(TAG,  "",  "get packagename error");
        }
        return info;
    }
    
    /**
     * True when the hardware type byte lies in 0x10 to 0x1f, when hardware.h().c() is -1 or above
     * 15, or when hardware.h().a() is true; false otherwise.
     */
    public boolean getBatteryAvailable()
    {
        byte hwtype = Agnes.getInstance().getHwType();
        if ((hwtype >= 0x10 && hwtype <= 0x1f) ||
                (hardware.h().c() == -1) ||
                (hardware.h().c() > 15) ||
                (hardware.h().a())) {
            return true;
        }
        return false;
    }
    
    public BootInfo getBootup()
    {
        return bootup;
    }
    
    /**
     * Opens the default camera and compares the first and last supported picture sizes to pick the
     * larger end, reading the preview list at the same end; the size is width times height divided
     * by 10000 and truncated, so 4000x3000 gives 1200. One camera gives one entry labelled by
     * facing, two give Back and Front entries, and more than two give a single "Other" entry
     * without a size. The camera is released at the end.
     */
    public void getCameraInformation()
    {
        CameraInfo mainCamera = new CameraInfo();
        CameraInfo subCamera = new CameraInfo();
        Camera myCamera = Camera.open();
        if (myCamera != null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();

            Camera.Parameters params = myCamera.getParameters();
            List<Camera.Size> picList = params.getSupportedPictureSizes();
            List<Camera.Size> videoList = params.getSupportedPreviewSizes();
            int main_size = picList.size() - 1;
            int sub_size = videoList.size()- 1;
            Logger.b(TAG,  "",  "getCameraInformation:" + main_size + ",sub_size:" + sub_size);
            int rearCamera,frontCamera;
            if(picList.get(0).height > picList.get(main_size).height){
                rearCamera= (picList.get(0).height * picList.get(0).width) / 10000;
                frontCamera = (videoList.get(0).height * videoList.get(0).width) / 10000;
            }else {
                rearCamera = (picList.get(main_size).height * picList.get(main_size).width) / 10000;
                frontCamera = (videoList.get(sub_size).height * videoList.get(sub_size).width) / 10000;

            }
            Logger.b(TAG,  "",  "rearCamera:" + rearCamera + ",subCamera:" + frontCamera);
            if (numberOfCameras == 1) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mainCamera.a("Back");
                    mainCamera.b(String.valueOf(rearCamera));
                    hardware.a(mainCamera);
                }else {
                    mainCamera.a("Front");
                    mainCamera.b(String.valueOf(frontCamera));
                    hardware.a(mainCamera);
                }
            } else if (numberOfCameras > 1) {
                if (numberOfCameras == 2) {
                    mainCamera.a("Back");
                    mainCamera.b(String.valueOf(rearCamera));
                    hardware.a(mainCamera);

                    subCamera.a("Front");
                    subCamera.b(String.valueOf(frontCamera));
                    hardware.a(subCamera);
                } else {
                    mainCamera.a("Other");
                    hardware.a(mainCamera);
                }
            }
            myCamera.release();
        }
    }

    /**
     * Counts entries in the cpu directory named "cpu" plus one digit, so cpu0 to cpu9 are counted
     * and cpu10 or higher are not; when listing fails, the resulting exception is caught and 0 is
     * returned.
     */
    public int getCpuNumCores() {
        final class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File(CPU_PATH);
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch(Exception e) {
            Logger.a(TAG,  "",  "Failed to get cpu core num!", e);
        }
        return 0;
    }

    public void getExternalStorageInfo(Context mContext) {
        try {
            StorageManager sm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is looked up by reflection because it is not part of the public
            // StorageManager API; if it is missing, the whole loop is skipped and the failure is
            // logged.
            Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", new Class[0]);
            String[] storagePath = (String[]) getVolumePathsMethod.invoke(sm, new Object[0]);
            // Every path returned by getVolumePaths is measured.
            for (int index = 0; index < storagePath.length; index++) {
                StorageInfo storage = new StorageInfo();
                File path = new File(storagePath[index]);
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();

                long total = totalBlocks * blockSize / 1024;
                long avail = availableBlocks * blockSize / 1024;
                long used = total - avail;
                storage.c(storagePath[index]);

                storage.a(String.valueOf(total));
                storage.b(String.valueOf(used));

                // Each volume is added as soon as it is measured, so an exception on a later path
                // keeps the earlier entries and drops the rest.
                hardware.g().a(storage);
            }
        } catch (Exception e) {
            Logger.a(TAG,  "",  "Failed to get external storage info", e);
        }
    }

    public HardwareInfo getHardware()
    {
        return hardware;
    }


    /**
     * Takes the IMEI from the preference cache first; otherwise a hardware type from 0x10 to 0x1f
     * uses getTVImei, and other devices try getImei, falling back to getDeviceId on older systems
     * where that method is missing.
     */
    public void getIMEI(DeviceIdSource simInfo)
    {
        String imei = prefs.getString("imei", "");
        if (!imei.isEmpty()) {
            simInfo.a(imei);
            Logger.b(TAG,  "",  "Get imei from cache");
         } else{
            byte hwtype = Agnes.getInstance().getHwType();
            Log.i(TAG, "getIMEI hwtype:"+hwtype);
            if (hwtype > 0xf && hwtype <= 0x1f) {
                imei = getTVImei();
                Log.i(TAG, "getIMEI call getTVImei frist time:"+imei);
            } else {
                try {
                    imei = tm.getImei();
                } catch (NoSuchMethodError e) {
                    Logger.a(TAG,  "",  "Failed to use method getImei(), seems not running in Android 5+ system");
                    imei = tm.getDeviceId();
                }
            }

            // When no IMEI is found, the Android ID, or "imei_" plus 32 random hex characters, is
            // stored through simInfo.b instead; it is not cached, and ImeiRetryTask runs on a new
            // thread.
            if (imei == null || imei.isEmpty()) {
                // Fall back to the Android ID, or a random id if that is unavailable
                String androidId = null;
                if (context != null) {
                    androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }

                if (androidId == null || androidId.isEmpty()) {
                    UUID id = UUID.randomUUID();
                    androidId = "imei_" + id.toString().replace("-", "");
                }

                simInfo.b(androidId);
                Logger.b(TAG,  "",  "Failed to get IMEI, using "+androidId+" instead");

                Thread imeiFetchThread = new Thread(new ImeiRetryTask(this));
                imeiFetchThread.start();
            } else {
                simInfo.a(imei);
                // Cache IMEI in preferences for future use
                prefEditor.putString("imei", imei);
                prefEditor.commit();
            }
        }
    }
    /**
     * 获取log的useri信息
     */
    public void getLogUserInfo(AccountManager accountManager) {
        String currentUid = null;
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (phone != null) {
            if (accounts != null && accounts.length > 0 ) {
                for (int i = 0; i < accounts.length; i++) {
                    String userInfo = null;
                    try {
                        if (accountManager.getUserData(accounts[i], "UserInfo") != null && accountManager.getUserData(accounts[i], "UserInfo").length() > 0) {
                            userInfo = accountManager.getUserData(accounts[i], "UserInfo");
                            JSONObject json = new JSONObject(userInfo);
                            String uid = json.getString("uid");
                            if (currentUid == null) {
                                currentUid = uid;
                            } else {
                                currentUid = currentUid + "," + uid;
                            }
                        }
                    } catch (Exception e) {
                        Logger.a(TAG,  "",  "Error occurs when getting User bean!", e);
                    }
                }
                phone.a(currentUid);
            } else {
                phone.a((String) null);
                Log.i(TAG, "Get No User Account");
            }
        } else {
            Log.i(TAG, "Phone is null. Get No UserInfo");
        }
    }
    public NetworkInfo2 getNetwork()
    {
        return network;
    }
    
    public OsInfo getOS()
    {
        return os;
    }
    
    public PhoneInfo getPhone()
    {
        return phone;
    }
    
    /**
     * Records the default display's width and height in pixels as strings.
     */
    public void getScreenInfo(Context mContext)
    {
        ScreenInfo screenInfo = new ScreenInfo();
        WindowManager wm = (WindowManager)mContext.getSystemService("window");
        String width = Integer.toString(wm.getDefaultDisplay().getWidth());
        String height = Integer.toString(wm.getDefaultDisplay().getHeight());
        screenInfo.a(width);
        screenInfo.b(height);
        hardware.a(screenInfo);
    }
    
    public Map<String, String> getUpdateInfo()
    {
        return updateInfo;
    }
    
    public void init(Context context)
    {
        Log.i(TAG, "Start to initialize env");
        // Read before the try, so an exception from SystemProps.b leaves init without reaching the
        // report at the end.
        Map<String, String> props = SystemProps.b();
        this.context = context;
        StringBuffer errorInfo = new StringBuffer();
        try {

            // Preferences are opened only once, so calling init again reuses the same editor.
            if (prefs == null) {
                prefs = context.getSharedPreferences("agnes", 0);
                prefEditor = prefs.edit();
            }
            // Waits in 200 ms steps until the telephony service is available, because getPhoneInfo
            // and getIMEI call tm directly.
            tm = ((TelephonyManager)context.getSystemService("phone"));
            while (tm == null) {
                // getSystemService may return null; retry until the service is available
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error : ", e);
                }
                tm = ((TelephonyManager)context.getSystemService("phone"));
            }

            try {
                initBootInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env boot info init failed!", e);
                errorInfo.append("  [initBootInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                readUserPermission();
            } catch (Exception e) {
                Log.e(TAG, "Env user permission failed!", e);
                errorInfo.append("  [readUserPermission ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                getHardwareInfo(props);
            } catch (Exception e) {
                Log.e(TAG, "Env get hardware basic failed!", e);
                errorInfo.append("  [getHardwareInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                getOSInfo(props);
            } catch (Exception e) {
                Log.e(TAG, "Env get OS basic failed!", e);
                errorInfo.append("  [getOSInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                getPhoneInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get simcard failed!", e);
                errorInfo.append("  [getPhoneInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                initUserInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get user id failed!", e);
                errorInfo.append("  [initUserInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                getNetworkInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get network failed!", e);
                errorInfo.append("  [getNetworkInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                getAdditionalHardwareInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get additional hardware info failed!", e);
                errorInfo.append("  [getAdditionalHardwareInfo ERR]");
                errorInfo.append(e.getMessage());
            }
            try {
                registerBroadcasts();
            } catch (Exception e) {
                Log.e(TAG, "Env register broadcast failed!", e);
                errorInfo.append("  [registerBroadcasts ERR]");
                errorInfo.append(e.getMessage());
            }

            // Collects the messages of all failed steps into one string, sent to ErrorLog only
            // when at least one step failed.
            String errorString = errorInfo.toString();
            if (!errorString.isEmpty()) {
                ErrorLog.a(errorString);
            }

            Log.i(TAG, "Finished initialize env");
        } catch (Exception e) {
            Log.e(TAG, "Env init failed!", e);
            ErrorLog.a(e.getMessage());
        }

        Log.i(TAG, "Send full env info");
        // Runs even after a failure above, so an environment report is requested with whatever
        // fields were filled.
        Agnes.getInstance().reportEnv();
    }

    public synchronized boolean isReported()
    {
        return reported;
    }

    public boolean isUserAllowed () {
        return (dataTransfer == 1);
    }

    /**
     * The flag is ignored; building the message first means a stored update also consumes and
     * resets updateInfo.
     */
    @Override
    public void saveToLocal(int flag) {
        Logger.b(TAG,  "",  "saveToLocal:env");
        buildMessage();
        MessageStore.b(toSend);
    }

    /**
     * A RetryableException queues the message as a FailedMessage and a ServerException stores it
     * through MessageStore.a; both are rethrown, and toSend is kept until a send succeeds.
     */
    @Override
    public void sendToServer(int flag) {
        buildMessage();
        if (toSend != null) {

            try {
                MessageSender.a().a(toSend);
                toSend = null;
                Logger.b(TAG,  "",  "Send success.");
            } catch (RetryableException e) {
                MyApp.getInstance().putFailedMsg(new FailedMessage(toSend),0);
                throw e;
            } catch (ServerException e) {
                MessageStore.a(toSend);
                throw e;
            }
        }
    }


    public void setPhone(PhoneInfo phone)
    {
        this.phone = phone;
    }
    
    public synchronized void setReported(boolean reported)
    {
        this.reported = reported;
    }

    /**
     * Refreshes the OS value and the operator, network type, number and subscriber id of the first
     * DeviceIdSource, writing it back at index 0. tm is fetched once without waiting, so if it is
     * still null the calls below throw and the failure is only logged.
     */
    public void update()
    {
        if (tm == null) {
            if (context == null) return;
            try {
                tm = ((TelephonyManager)context.getSystemService("phone"));
            } catch (Exception e) {
                Logger.a(TAG,  "",  "Failed to update environment info", e);
            }
        }

        os.a(SystemProps.a());

        try {
            if (phone != null) {
                DeviceIdSource simInfo = (DeviceIdSource)phone.a().get(0);
                simInfo.e(tm.getNetworkOperatorName());
                simInfo.f(getNetworkName(tm.getNetworkType()));
                simInfo.d(tm.getLine1Number());
                simInfo.c(tm.getSubscriberId());
                phone.a(0, simInfo);
            } else {
                // A PhoneInfo made here gets operator details only, with no IMEI or zone, unlike
                // getPhoneInfo.
                phone = new PhoneInfo();

                DeviceIdSource simInfo = new DeviceIdSource();

                simInfo.e(tm.getNetworkOperatorName());
                simInfo.f(getNetworkName(tm.getNetworkType()));
                simInfo.d(tm.getLine1Number());
                simInfo.c(tm.getSubscriberId());

                phone.a(simInfo);
            }
        } catch (Exception e) {
            Logger.a(TAG,  "",  "Update failed! Failed to get Simcards");
        }
    }
}
