package core;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the device can play a second (preview) stream: more than 1 GB of memory.
 */
public class DeviceChecker {
    public static boolean isSupported(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem > 1024L * 1024 * 1024;
    }
}
