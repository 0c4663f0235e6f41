package common;

import android.content.Context;

import app.core.IdProvider;

/**
 * The ids of this device the requests carry.
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;
    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    public String getCuuid(Context context) {
        return IdProvider.getInstance(this.context).getId();
    }

    public String getHdDeviceId(Context context) {
        return new PrefsHelper(this.context).getString("hd_device_id", "");
    }
}
