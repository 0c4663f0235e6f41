package com.ralrebex.sdk.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A BiMap whose values may repeat: each value maps back to the list of its keys.
 */
public class ListBiMap<K, V> implements BiMap<K, V> {

    public final Map<K, V> forward = new HashMap<>();
    public final Map<V, List<K>> backward = new HashMap<>();

    public ListBiMap(Map<K, V> map) {
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                forward.put(entry.getKey(), entry.getValue());
                List<K> keys = backward.get(entry.getValue());
                if (keys == null) {
                    keys = new ArrayList<>();
                    backward.put(entry.getValue(), keys);
                }
                keys.add(entry.getKey());
            }
        }
    }

    @Override
    public V get(K key) {
        return forward.get(key);
    }

    @Override
    public List<K> getKeys(V value) {
        List<K> keys = backward.get(value);
        return keys == null ? Collections.<K>emptyList() : Collections.unmodifiableList(keys);
    }

    @Override
    public int size() {
        return forward.size();
    }
}
