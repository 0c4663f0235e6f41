/*
 * Fixed-size hash map keyed by Type identity: keys match only with == and are hashed through
 * System.identityHashCode, so two equal but distinct Type objects are separate keys. Each bucket
 * is a singly linked chain of Entry nodes with the newest entry at its head, and the table never
 * grows.
 */
package app.core;

import java.lang.reflect.Type;

public class TypeMap<V> {
    public final Entry<V>[] buckets;
    public final int mask;

    public TypeMap(int size) {
        // Masking reaches every bucket only when size is a power of two; for example size 16 gives
        // mask 15 (binary 1111).
        this.mask = size - 1;
        this.buckets = new Entry[size];
    }

    public final V get(Type key) {
        int i = System.identityHashCode(key) & this.mask;
        Entry<V> bucket = this.buckets[i];
        Entry<V> entry;
        for (entry = bucket; entry != null; entry = entry.next) {
            if (key == entry.key) {
                return entry.value;
            }
        }
        return null;
    }

    public boolean put(Type key, V values) {
        int hash = System.identityHashCode(key);
        int index = this.mask & hash;
        Entry<V> bucket = this.buckets[index];
        Entry<V> entry;
        for (entry = bucket; entry != null; entry = entry.next) {
            if (key == entry.key) {
                entry.value = values;
                return true;
            }
        }
        // A new key is pushed onto the chain head and put returns false; true means an existing
        // value was replaced.
        Entry<V> entry2 = new Entry<>(key, values, hash, this.buckets[index]);
        this.buckets[index] = entry2;
        return false;
    }

    public static final class Entry<V> {
        public final Type key;
        public final Entry<V> next;
        public V value;

        public Entry(Type type, V value, int hashCode, Entry<V> next) {
            this.key = type;
            this.value = value;
            this.next = next;
        }
    }
}
