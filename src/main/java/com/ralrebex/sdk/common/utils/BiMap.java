package com.ralrebex.sdk.common.utils;

/**
 * A map of the config: tv name to tv id.
 */
public interface BiMap<K, V> {

    V get(K key);
}
