package app.core;

import android.content.Context;

/**
 * 初始化工具类
 */
public class InitHelper {
    // 初始化标记
    public static boolean initialized;

    /**
     * 初始化入口
     * @param context 上下文
     * @param appKey 应用标识
     * @param cacheQuality 缓存质量
     */
    public static void init(Context context, String appKey, String cacheQuality) {
        if (!initialized) {
            // A caught exception leaves initialized false, so the next call tries again.
            try {
                // 读取静态字段以触发配置读取器的类初始化
                ConfigLoader reader = ConfigLoader.instance;
            } catch (Exception e) {
                initialized = false;
            }
        }
    }


}
