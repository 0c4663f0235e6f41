package com.ralrebex.sdk.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A BiMap whose values may repeat (several names of one channel id).
 */
public class ListBiMap<K, V> implements BiMap<K, V> {

    public final Map<K, V> forward = new HashMap<>();

    public ListBiMap(Map<K, V> map) {
        if (map != null) {
            forward.putAll(map);
        }
    }

    @Override
    public V get(K key) {
        return forward.get(key);
    }
}
