/*
 * Runs in the background and sends a batch of analytics events describing how the app was launched
 * and what the device can do. It reads the running task list, the favorites from FavoriteManager,
 * settings from AppConfigManager and SystemInfo, the channel managers and the activity's play
 * manager. It reports through MobclickAgent and UserDefinedUtils. The steps run in a fixed order
 * and mostly just add events. The memory and touch checks also choose which value is sent. The
 * method ends with one device_property event and returns null.
 */
package app.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoReporter extends SafeAsyncTask2 {
    public final LiveVideoActivity activity;

    public DeviceInfoReporter(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackgroundSafely() {
        Context context = this.activity.getApplicationContext();
        // Stays null when there is no context or no ActivityManager, becomes empty once a task
        // list is read, and holds an app label only if another app's task is found; only a
        // non-empty value is reported.
        String venderPackageName = null;
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // Asks for at most two running tasks; the loop skips tasks whose base activity
                    // is missing or belongs to this app, so the label comes from the other task
                    // when there is one.
                    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
                    if (list != null && !list.isEmpty()) {
                        venderPackageName = "";
                        // Label of the first running task that belongs to another app
                        for (ActivityManager.RunningTaskInfo info : list) {
                            ComponentName componentInfo = info.baseActivity;
                            if (componentInfo == null || context.getPackageName().equals(componentInfo.getPackageName())) {
                                continue;
                            }
                            PackageManager packageManager = context.getPackageManager();
                            venderPackageName = packageManager.getApplicationLabel(
                                    packageManager.getApplicationInfo(componentInfo.getPackageName(), 128)).toString();
                            if (ProductUtils.isInvalidLabel(venderPackageName)) {
                                venderPackageName = componentInfo.getPackageName();
                            }
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure here, such as a package that cannot be looked up, clears the value,
                // so no launch event is sent.
                t.printStackTrace();
                venderPackageName = "";
            }
        }
        if (!TextUtils.isEmpty(venderPackageName)) {
            MobclickAgent.onEvent(context, "launch_me_app", venderPackageName);
        }
        List<ChannelGroupOuterClass.Channel> favoriteChannels = FavoriteManager.instance.favoriteChannels;
        // Sends one event per non-null favorite channel name, then a single flag event because the
        // list is non-empty.
        if (favoriteChannels != null && favoriteChannels.size() != 0) {
            for (ChannelGroupOuterClass.Channel channel : favoriteChannels) {
                if (channel == null) {
                    continue;
                }
                MobclickAgent.onEvent(context, "user_defined_favorite", channel.getName());
            }
            MobclickAgent.onEvent(context, "user_actions_is_defined_favorite", "defined_favorite");
        }
        if (AppConfigManager.instance.isAutoStart()) {
            MobclickAgent.onEvent(context, "user_actions_auto_startup", "defined_auto_startup");
        }
        // A null context stops the task here by throwing, before any memory, input or device
        // events are sent.
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        long totalMemory;
        // Total memory in bytes comes from ActivityManager on API 16 and later, and otherwise from
        // the first line of /proc/meminfo.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } else {
            try {
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                // Keeps the last run of digits on that first line; the value is in kilobytes,
                // hence the multiplication by 1024.
                Matcher m = Pattern.compile("(\\d+)").matcher(reader.readLine());
                String memMatch = "";
                while (m.find()) {
                    memMatch = m.group(1);
                }
                reader.close();
                totalMemory = Long.parseLong(memMatch) * 1024L;
            } catch (IOException ex) {
                Logger2.info("SystemInfoUtil", "Read /proc/meminfofor total memory failed");
                // -1 bytes becomes 0 MB below, which falls in neither range, so no memory event is
                // sent.
                totalMemory = -1L;
            }
        }
        // Rounds down to tens below 100 MB and to hundreds from 100 MB up: 57 MB reports 50, 1843
        // MB reports 1800, and anything under 10 MB is not reported.
        int total = (int) (totalMemory / 1024L / 1024L);
        if (total < 100 && total > 9) {
            int round = (total / 10) * 10;
            MobclickAgent.onEvent(context, "device_capability_memory", String.valueOf(round));
        } else if (total >= 100) {
            int round2 = (total / 100) * 100;
            MobclickAgent.onEvent(context, "device_capability_memory", String.valueOf(round2));
        }
        boolean isSupportTuch = SystemInfo.getInstance(context).store.preferences.getBoolean("IS_SUPPORT_TOUCH", false);
        boolean isSupportKeyboard = SystemInfo.getInstance(context).store.preferences.getBoolean("IS_SUPPORT_KEYBOARD", false);
        if (true == isSupportTuch) {
            String productName;
            // The product name is computed once and cached in ProductUtils.productName. Two system
            // properties are tried in turn and upper-cased, then "MP-" plus the device model is
            // used, and spaces are removed, so model "Pixel 7" gives "MP-Pixel7".
            if (!TextUtils.isEmpty(ProductUtils.productName)) {
                productName = ProductUtils.productName;
            } else {
                ProductUtils.productName = ProductUtils.getSystemProperty("ro.letv.product.name", "").toUpperCase();
                if (TextUtils.isEmpty(ProductUtils.productName)) {
                    ProductUtils.productName = ProductUtils.getSystemProperty("persist.product.letv.name", "").toUpperCase();
                }
                if (TextUtils.isEmpty(ProductUtils.productName)) {
                    ProductUtils.productName = "MP-" + Build.MODEL;
                }
                ProductUtils.productName = ProductUtils.productName.replace(" ", "");
                Logger2.debug("ProductUtils", "Device product name : " + ProductUtils.productName);
                productName = ProductUtils.productName;
            }
            MobclickAgent.onEvent(context, "device_capability_input_touch", productName);
        }
        if (isSupportKeyboard) {
            MobclickAgent.onEvent(context, "device_capability_input_keyboard", "keyboard");
        }
        // Both checks get the manager through the same getInstance call on the application
        // context; an inject event is sent when injection is needed and an import event when
        // custom channels exist.
        CustomChannelManager injectManager = CustomChannelManager.getInstance(this.activity.getApplicationContext());
        if (ChannelInjectManager.getInstance(injectManager.context).needInject()) {
            UserDefinedUtils.trackEvent(injectManager.context, "inject");
        }
        CustomChannelManager importManager = CustomChannelManager.getInstance(this.activity.getApplicationContext());
        if (importManager.hasCustomChannels()) {
            UserDefinedUtils.trackEvent(importManager.context, "import");
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        String imei;
        if (tm != null) {
            // The id is first read through a method looked up by reflection on the
            // TelephonyManager's class; if that fails, getDeviceId is tried, and a second failure
            // leaves it empty.
            try {
                imei = (String) tm.getClass().getDeclaredMethod("getLEUIDeviceId").invoke(tm);
            } catch (Exception e) {
                Logger2.info("SystemInfoUtil", "getIMEI can't getLEUIDeviceId");
                try {
                    imei = tm.getDeviceId();
                } catch (Exception ex2) {
                    Logger2.info("SystemInfoUtil", "getIMEI err getDeviceId");
                    imei = "";
                }
            }
            Logger2.info("SystemInfoUtil", "imei:" + imei);
        } else {
            imei = "";
        }
        StringBuilder imeiEvent = new StringBuilder();
        // The event carries only success or failure, not the id itself: an empty id or one
        // rejected by isInvalidLabel gives "fail" plus the Android release, for example "fail9";
        // any other id gives "success".
        if (TextUtils.isEmpty(ProductUtils.isInvalidLabel(imei) ? "" : imei)) {
            imeiEvent.append("fail").append(Build.VERSION.RELEASE);
        } else {
            imeiEvent.append("success");
        }
        if (SystemInfo.getInstance(context).isMobile()) {
            UserDefinedUtils.trackEventWithValue(context, "imei_mobile", imeiEvent.toString());
        } else {
            UserDefinedUtils.trackEventWithValue(context, "imei_tv", imeiEvent.toString());
        }
        DecoderSettings decoderSettings = this.activity.playManager.decoderSettings;
        // Missing decoder settings count as type 0, so only decoderType 1 sends the software
        // decode event.
        if (1 == (decoderSettings == null ? 0 : decoderSettings.decoderType)) {
            MobclickAgent.onEvent(context, "user_actions_software_decode", "software_decode");
        }
        // Touch devices are split by a second device-id read: a 15-digit, all-numeric id reports
        // Phone, and any other id or a failed read reports Touch; devices without the touch flag
        // report TV.
        if (SystemInfo.getInstance(context).store.preferences.getBoolean("IS_SUPPORT_TOUCH", false)) {
            try {
                String imei2 = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                if (!TextUtils.isEmpty(imei2) && TextUtils.isDigitsOnly(imei2) && 15 == imei2.length()) {
                    MobclickAgent.onEvent(context, "device_property", "Phone");
                    return null;
                }
            } catch (Exception ex2) {
                Logger2.error("UmengEventTracker", "", ex2);
            }
            MobclickAgent.onEvent(context, "device_property", "Touch");
            return null;
        }
        MobclickAgent.onEvent(context, "device_property", "TV");
        return null;
    }
}
