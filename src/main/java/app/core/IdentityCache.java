package app.core;

/**
 * A fixed-size hash table that matches keys by reference, not by equals(). It has no removal, and
 * each bucket chain only ever grows.
 */
public class IdentityCache<K, V> {

    /** The hash mask used to map keys to a bucket. */
    public final int mask;

    /** The backing storage. */
    public final Node<K, V>[] buckets;

    /**
     * Creates an IdentityCache of the default size (8192 entries).
     */
    public IdentityCache() {
        this(8192);
    }

    /**
     * Creates an IdentityCache with a specific number of entries.
     *
     * @param size Must be a power of 2.
     */
    @SuppressWarnings({"unchecked", "SuspiciousArrayCast"})
    public IdentityCache(int size) {
        // The size must be a power of two so the mask can select a bucket. For example, 8192 gives
        // a mask of 8191.
        mask = size - 1;
        buckets = new Node[size];
    }

    /**
     * Gets a value from the cache.
     *
     * @param key The key to look for.
     * @return The cached value, or null if the key is not in the cache.
     */
    public final V get(K key) {
        int slot = System.identityHashCode(key) & mask;

        for (Node<K, V> node = buckets[slot]; node != null; node = node.next) {
            if (key == node.key) {
                return node.value;
            }
        }

        return null;
    }

    /**
     * Puts a value in the cache, replacing any prior value in the cache under
     * the same key.
     *
     * @param key The key.
     * @param value The value the key should map to.
     * @return Return {@code true} if the key was already in the cache,
     *         {@code false} otherwise.
     */
    public boolean put(K key, V value) {
        final int hash = System.identityHashCode(key);
        int slot = hash & mask;

        for (Node<K, V> node = buckets[slot]; node != null; node = node.next) {
            // If the key is already in the cache, just replace the value.
            if (key == node.key) {
                node.value = value;
                return true;
            }
        }

        // A new node goes at the head of its bucket's chain. The return value is true only when an
        // existing value was replaced.
        buckets[slot] = new Node<K, V>(key, value, hash, buckets[slot]);
        return false;
    }

    public static final class Node<K, V> {
        public final K key;

        public V value;

        public final Node<K, V> next;

        public Node(K key, V value, int hash, Node<K, V> next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

}
