/*
 * Supplies an open device identifier backed by a preferences store. The first resolved value is
 * cached in a static volatile field, so every instance and thread reuses it. The constructor
 * connects the store to the event listener and starts a background thread that loads device
 * parameters.
 */
package app.core;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

public class OpenUdidManager implements OpenUdidProvider {
    public static String imei;
    public static String userAgent;
    public static JSONArray configItems;
    public static String appChannel;
    public static String deviceModel;
    public IdStore udidProvider;
    public final PrefsHolder config;
    private static final String OPENUDID_RAW_PREF_NAME = "snssdk_openudid";
    public final Context appContext;
    public static String[] installedPackages;
    public final UdidListener listener;
    public volatile static String cachedOpenUdid;

    public OpenUdidManager(final Context context, final PrefsHolder config, final UdidListener eventListener) {
        this.config = config;

        appContext = context.getApplicationContext();

        final DeviceInfo deviceInfo = new DeviceInfo();
        listener = eventListener;
        this.udidProvider = new PrefsIdStore(appContext, OPENUDID_RAW_PREF_NAME, config.options.storeName);
        this.udidProvider.listener = eventListener;

        final DeviceInfoLoader deviceParamsProvider = new DeviceInfoLoader(deviceInfo);
        // Runs on its own thread, so the constructor returns without waiting for device info to
        // load.
        new Thread(deviceParamsProvider).start();

        bindAccount(null);
    }

    @Override
    public String getOpenUdid() {
        // A cached id is reused only when it is non-empty; a null or empty result from the store
        // is resolved again on the next call.
        if (!TextUtils.isEmpty(cachedOpenUdid)) {
            return cachedOpenUdid;
        }

        IdStore provider = udidProvider;
        cachedOpenUdid = provider.resolve("", "", new IdStore.DeviceIdResolver(provider));
        return cachedOpenUdid;
    }

    public void bindAccount(Account account) {
        UdidListener eventListener = listener;
    }
}
