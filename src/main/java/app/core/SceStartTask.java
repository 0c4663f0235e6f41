/*
 * Starts the SCE service for the splash flow. It first sets manager.latch to a new SplashLatch,
 * then builds a URL-style parameter string from app and device data. It decides from the stored
 * safe-mode flag whether upgrades are allowed and stores all of this on the SceManager singleton.
 * It then binds the service, unless a service that is already bound reports ready. Readiness
 * arrives either through manager.notifyReady or through the broadcast receiver registered here.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lansario.scloud.SceService;
import com.lansario.scloud.SceServiceCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SceStartTask implements Runnable {

    public final BaseSplashPresenter config;

    public SceStartTask(BaseSplashPresenter config) {
        this.config = config;
    }

    @Override
    public void run() {
        SceManager manager = SceManager.getInstance();
        manager.latch = new SplashLatch(this);
        if (AppConfig.isDebugBuild) {
            SceLog.level = 3;
        }
        ApiUrls apiUrls = ApiUrls.instance;
        // Only the host part of the resolved plugin-update URL is kept. It is stored in the static
        // SceManager.sceFlag and later sent as the upgrade host.
        String sceFlag = Uri.parse(apiUrls.resolveUrl(ApiEndpoint.API_PLUGIN_UPDATE)).getHost();
        SceManager.sceFlag = sceFlag;
        String appVersion = AppConfig.appVersion;
        String uuid = IdProvider.getInstance(config.context).getRiskUuid();
        int port = 6990;
        String channelCode = AppConfig.getMarketChannel();
        String param = "app_id=%s&uuid=%s&port=%s&ostype=android&os_version=%s&hwtype=%s&vendor=%s&brand=%s&app_channel=%s";
        String os_version = Build.VERSION.RELEASE;
        os_version = Uri.encode(os_version);
        String hardwareType = Uri.encode(StringUtils.getHardwareType());
        String vendor = Build.MANUFACTURER;
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "unknown";
        }
        // Brand and vendor are normalised the same way: an empty value becomes "unknown", spaces
        // are removed and the text is upper-cased before encoding. For example, "Foo Bar" becomes
        // "FOOBAR".
        brand = brand.replaceAll(" ", "").toUpperCase();
        brand = Uri.encode(brand);

        if (TextUtils.isEmpty(vendor)) {
            vendor = "unknown";
        }
        vendor = vendor.replaceAll(" ", "").toUpperCase();
        vendor = Uri.encode(vendor);

        // Values fill the placeholders in order, and the int port goes through %s, giving
        // port=6990.
        param = String.format(param, appVersion, uuid, port, os_version, hardwareType, vendor, brand, channelCode);

        long whitetime = 0;
        long t = System.currentTimeMillis();
        CrashGuard instance = CrashGuard.getInstance();
        // Without a live context in CrashGuard, whitetime stays 0. The elapsed time is then the
        // full current time in milliseconds, so bUpgrade is true for any timeoutMillis below that.
        Context context = instance.contextRef != null ? instance.contextRef.get() : null;
        if (context != null) {
            if (instance.prefs == null) {
                instance.prefs = new PrefStore(context, "crash_config", 0);
            }
            whitetime = instance.prefs.preferences.getLong("whitetime", 0L);
        }

        boolean bUpgrade = t - whitetime > config.timeoutMillis;
        if (bUpgrade) {
            // the safe-mode flag is read here, but the result is not used
            CrashGuard guard = CrashGuard.getInstance();
            Context guardContext = guard.contextRef != null ? guard.contextRef.get() : null;
            if (guardContext != null) {
                if (guard.prefs == null) {
                    guard.prefs = new PrefStore(guardContext, "crash_config", 0);
                }
                guard.prefs.preferences.getBoolean("isSafeMode", false);
            }
        }
        // The upgrade decision rests only on this flag, read from the given context's own
        // "crash_config" preferences rather than through CrashGuard. Safe mode turns upgrades off.
        boolean isSafeMode = config.context.getSharedPreferences("crash_config", Context.MODE_PRIVATE).getBoolean("isSafeMode", false);

        final boolean isNeedUpgrate = !isSafeMode;

        // make sure the start parameters always carry ostype and hwtype
        String params = "";
        if (!TextUtils.isEmpty(param)) {
            params = param;
        }
        if (!params.contains("ostype=")) {
            params = params + "&ostype=android";
        }
        if (!params.contains("hwtype=")) {
            try {
                params = params + "&hwtype=" + URLEncoder.encode(StringUtils.getHardwareType(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                params = params + "&hwtype=unknown";
            }
        }
        manager.needUpgrade = isNeedUpgrate;
        // Because forceCompat is set true here, the branch below always builds the intent for
        // SceServiceCompat.
        manager.forceCompat = true;
        manager.params = params;
        manager.context = config.context.getApplicationContext();
        // A new connection is made only when none is bound; a bound connection is kept.
        if (!manager.bound || manager.connection == null) {
            manager.connection = manager.new SceConnection();
        }
        if (manager.bound) {
            // A RemoteException or a missing service leaves ready false, so the code goes on to
            // register the receiver and bind as if no service were bound.
            boolean ready = false;
            try {
                ISceService service = manager.sceService;
                if (service != null) {
                    ready = service.isReady();
                }
            } catch (RemoteException e) {
                SceLog.error("[SceManager.isReady] " + e.toString());
            }
            if (ready) {
                SceLog.info("[SceManager.start] SceService already bind, ignore.");
                // A service that is already bound and ready is reported at once, and no new bind
                // is made.
                manager.notifyReady();
                return;
            }
        }
        // A receiver is registered only while readyReceiver is null, so a run that finds one
        // already set registers none.
        if (manager.readyReceiver == null) {
            SceManager.ReadyReceiver receiver = manager.readyReceiver = manager.new ReadyReceiver();
            manager.context.registerReceiver(receiver, new IntentFilter("com.lansario.sce.action.sce_ready"));
        }
        try {
            Intent intent;
            if (!SceManager.isCompatRequired() && !manager.forceCompat) {
                intent = new Intent(manager.context, SceService.class);
            } else {
                intent = new Intent(manager.context, SceServiceCompat.class);
            }
            intent.putExtra("sce_param", manager.params);
            intent.putExtra("upgrade_host_param", SceManager.sceFlag);
            // The report host is sent as an explicit null String extra.
            intent.putExtra("report_host_param", (String) null);
            intent.putExtra("is_need_upgrade", manager.needUpgrade);
            // A failed bind is only logged, and the task still ends normally.
            SceLog.info("[SceManager.start] bind SceService, result: " + manager.context.bindService(intent, manager.connection, Context.BIND_AUTO_CREATE));
        } catch (Exception e) {
            SceLog.error("[SceManager.start] " + e.toString());
        }
    }
}
