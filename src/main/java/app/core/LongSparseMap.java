/*
 * Maps long keys to objects using two parallel arrays kept sorted by key, with lookups by binary
 * search over the first size entries. A slot whose value is the DELETED sentinel counts as absent;
 * gc squeezes such slots out and clears garbage. toString runs gc whenever garbage is set, while
 * put and append run it only when the arrays are also full. put keeps key order by reusing a
 * DELETED slot at the insertion point or by growing and shifting the arrays; append is the cheap
 * path for keys larger than every stored key.
 */
package app.core;

public class LongSparseMap<E> implements Cloneable {
    /**
     * Compared by identity, so no stored value can be mistaken for it.
     */
    public static final Object DELETED = new Object();
    public boolean garbage = false;

    public long[] keys;
    public Object[] values;
    /**
     * Slots in use, deleted ones included; entries from size onward are unused capacity.
     */
    public int size;

    public LongSparseMap() {
        int initialCapacity = ArrayUtils.idealLongArraySize(10);
        keys = new long[initialCapacity];
        values = new Object[initialCapacity];
    }

    public final void gc() {
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        // o is the write index: values [A, DELETED, B] with size 3 become [A, B, null] with size
        // 2.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clearing the old slot drops the stale reference left behind by the move.
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E get(long key, E valueIfKeyNotFound) {
        int i = ArrayUtils.binarySearchLong(keys, size, key);

        // Deleted slots keep their key, so a hit on one must still report absence.
        if (i < 0 || values[i] == DELETED)
            return valueIfKeyNotFound;
        else
            return (E) values[i];
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing the previous mapping from the specified key
     * if there was one.
     */
    public void put(long key, E value) {
        // A miss returns the insertion point as ~index: for keys [10, 30] and key 20, the search
        // gives -2 and ~(-2) is 1.
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }

        i = ~i;

        // A DELETED slot exactly at the insertion point lies between the neighbouring keys, so
        // writing there keeps the order without shifting.
        if (i < size && values[i] == DELETED) {

            // 优化减少 keys 和 values数组的重复 GC
            keys[i] = key;
            values[i] = value;
            return;
        }

        if (garbage && size >= keys.length) {
            gc();
            // Compaction moves entries, so the insertion point must be searched again.
            i = ArrayUtils.binarySearchLong(keys, size, key);
            i = ~i;
        }

        if (size >= keys.length) {
            // size放在这里存在的意义在于：当长度为0时同样进行扩容
            int n = ArrayUtils.idealLongArraySize(size + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            // The new length comes from idealLongArraySize(size + 1), so it leaves room for at
            // least one more entry.
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        if (size - i != 0) {
            // Moves the tail right by one to open slot i.
            System.arraycopy(keys, i, keys, i + 1, size - i);
            System.arraycopy(values, i, values, i + 1, size - i);
        }

        keys[i] = key;
        values[i] = value;
        size++;
    }

    /**
     * Removes all key-value mappings.
     */
    public void clear() {
        int n = size;
        Object[] values = this.values;

        // The arrays keep their capacity; only the references are dropped.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        garbage = false;
    }

    @Override
    public String toString() {
        if (garbage) {
            gc();
        }

        if (size <= 0) {
            return "{}";
        } else {
            StringBuilder buffer = new StringBuilder(size * 28);
            buffer.append('{');
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    buffer.append(", ");
                }
                if (garbage) {
                    gc();
                }
                long key = keys[i];
                buffer.append(key);
                buffer.append('=');

                if (garbage) {
                    gc();
                }

                Object value = values[i];
                // A map stored inside itself prints a marker instead of recursing forever.
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }
            buffer.append('}');
            return buffer.toString();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public LongSparseMap<E> clone() {
        LongSparseMap<E> clone = null;
        try {
            clone = (LongSparseMap<E>) super.clone();
            // The key and value arrays are copied, but the stored objects are shared with the
            // original.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Appends a key-value mapping; falls back to {@link #put} when the key is not greater than the last key.
     */
    public void append(long key, E value) {
        // A key not larger than the last one would break the sort order, so it goes through put.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }

        if (garbage && size >= keys.length) {
            gc();
        }

        // Writing at the end keeps the order without any shifting.
        int pos = size;
        if (pos >= keys.length) {

            // size放在这里存在的意义在于：当长度为0时同样进行扩容
            int n = ArrayUtils.idealLongArraySize(pos + 1);

            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

}
