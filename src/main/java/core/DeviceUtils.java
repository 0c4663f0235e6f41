package core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The device's room and strength: free storage, low memory, and whether it plays HD.
 */
public class DeviceUtils {
    /**
     * Free megabytes of the data partition.
     */
    public static float getFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes() / (1024f * 1024f);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static boolean isLimited(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    public static boolean isLowEndDevice() {
        return DeviceInfoUtils.isLowEndDevice();
    }

    public static boolean supportsHd(Context context) {
        return !isLimited(context) && !isLowEndDevice();
    }
}
