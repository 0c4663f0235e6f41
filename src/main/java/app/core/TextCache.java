/*
 * Caches system property values in a shared concurrent map, so a name is read from
 * SystemPropertyReader only until it yields a value.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统属性文本缓存类
 * 用于缓存系统属性读取结果，避免重复读取
 */
public class TextCache {
    // 系统属性文本的缓存映射表，使用并发安全的ConcurrentHashMap实现
    public static final Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * 获取系统属性值，优先从缓存读取
     *
     * @param name 系统属性名称
     * @return 系统属性值，如果不存在则返回null
     */
    public static String lookup(String name) {
        // 快速路径：先检查缓存
        String value = cache.get(name);
        if (value != null) {
            return value;
        } else {
            // 通过SystemPropertyReader获取系统属性值
            value = SystemPropertyReader.getSystemProperty(name);
            // 如果获取到值，则缓存它
            if (value != null) {
                // Null results are never stored, so a missing property is read again on every
                // call; ConcurrentHashMap would also reject a null value.
                cache.put(name, value);
            }
            return value;
        }
    }
}
