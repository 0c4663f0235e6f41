package com.ralrebex.sdk.common.utils;

import java.util.List;

/**
 * A map that is also looked up by value.
 */
public interface BiMap<K, V> {

    V get(K key);

    List<K> getKeys(V value);

    int size();
}
