package common;

import android.os.Build;

/**
 * The device the app runs on, for the statistics.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getSource() {
        return Build.MANUFACTURER;
    }

    public String getSourceDetail() {
        return Build.MODEL;
    }
}
