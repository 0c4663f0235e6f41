/*
 * Chooses at class load a helper that reads total device memory from ActivityManager.MemoryInfo.
 * On API 16 and later it returns totalMem; on older versions the base helper returns 0, which
 * callers must read as unknown.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

public class MemoryHelper {
    public static BaseMemoryHelper helper;

    @TargetApi(16)
    public static class Api16MemoryHelper extends BaseMemoryHelper {
        public Api16MemoryHelper() {
            super();
        }

        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
            return memoryInfo.totalMem;
        }
    }

    public static class BaseMemoryHelper {
        public BaseMemoryHelper() {
        }

        public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
            return 0;
        }
    }

    static {
        // MemoryInfo.totalMem exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            helper = new Api16MemoryHelper();
        } else {
            helper = new BaseMemoryHelper();
        }
    }
}
