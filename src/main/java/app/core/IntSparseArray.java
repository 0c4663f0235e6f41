/*
 * Maps int keys to objects with two parallel arrays kept sorted by key, so lookups binary-search
 * the first size slots. Removal only marks a value slot with the DELETED sentinel and sets
 * needsGc, and gc later shifts live entries left and lowers size. put appends when the key is
 * above the current largest and otherwise defers to insert. size(), keyAt and valueAt compact
 * first, so positional access sees only live entries, while the public size field can still count
 * tombstones.
 */
package app.core;

public class IntSparseArray<E> implements Cloneable {
    /**
     * Sentinel stored in values to mark a removed entry; every check compares it by identity.
     */
    public static final Object DELETED = new Object();
    public boolean needsGc = false;

    public int[] keys;
    /**
     * Count of used slots in keys and values, tombstones included until gc runs.
     */
    public int size;

    public Object[] values;

    public IntSparseArray() {
        this(10);
    }

    public void put(int key, E value) {
        int count = this.size;
        // Fast path for ascending keys: an empty array, or a key above the last key, puts the
        // entry at index size with no search. Example: keys [2,5] plus 9 gives [2,5,9], while plus
        // 4 goes to insert.
        if (count == 0 || key > this.keys[count - 1]) {
            if (this.needsGc && count >= this.keys.length) {
                gc();
            }
            // Re-read because gc may have lowered size; the key is still above every remaining
            // key, so appending keeps the order.
            count = this.size;
            if (count >= this.keys.length) {
                int newCapacity = ArrayUtils.idealIntArraySize(count + 1);
                int[] iArr = new int[newCapacity];
                Object[] objArr = new Object[newCapacity];
                int[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, iArr, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, objArr, 0, oldValues.length);
                this.keys = iArr;
                this.values = objArr;
            }
            this.keys[count] = key;
            this.values[count] = value;
            this.size = count + 1;
            return;
        }
        insert(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public IntSparseArray<E> clone() {
        try {
            IntSparseArray<E> intSparseArray = (IntSparseArray<E>) super.clone();
            // Both arrays are copied so the clone's puts and deletes do not touch this instance;
            // array clone copies references, so the stored values are shared.
            intSparseArray.keys = keys.clone();
            intSparseArray.values = values.clone();
            return intSparseArray;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Compacts the arrays by dropping entries marked as deleted.
     */
    public final void gc() {
        int i = this.size;
        int[] iArr = this.keys;
        Object[] objArr = this.values;
        int liveCount = 0;
        // Two-pointer pass where liveCount is the next write slot. Example: keys [1,3,4] with
        // values [a,DELETED,b] become keys [1,4] and values [a,b,null], with size 2.
        for (int index = 0; index < i; index++) {
            Object obj = objArr[index];
            if (obj != DELETED) {
                if (index != liveCount) {
                    iArr[liveCount] = iArr[index];
                    objArr[liveCount] = obj;
                    objArr[index] = null;
                }
                liveCount++;
            }
        }
        this.needsGc = false;
        this.size = liveCount;
    }

    public E get(int i) {
        return getOrDefault(i, null);
    }

    public E getOrDefault(int key, E defaultValue) {
        int index = ArrayUtils.binarySearchInt(this.keys, this.size, key);
        // A missing key and a DELETED key both give defaultValue, but a key stored with null
        // returns null rather than the default.
        if (index < 0 || this.values[index] == DELETED) {
            return defaultValue;
        }
        return (E) this.values[index];
    }

    /**
     * @param i 位置index
     */
    public int keyAt(int i) {
        // Position i counts only live entries because gc runs first, so i must be below size().
        if (this.needsGc) {
            gc();
        }
        return this.keys[i];
    }

    public void insert(int key, E value) {
        int found = ArrayUtils.binarySearchInt(this.keys, this.size, key);
        // An existing key is overwritten even when its value is DELETED, which revives that entry.
        if (found >= 0) {
            this.values[found] = value;
            return;
        }
        // ~found is the insertion point. Reusing a DELETED slot there keeps the order, since its old
        // key is above the new key and the previous key is below it.
        int insertAt = ~found;
        if (insertAt < this.size && this.values[insertAt] == DELETED) {
            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            return;
        }
        // Compaction may free room but moves entries, so the insertion point is searched again.
        if (this.needsGc && this.size >= this.keys.length) {
            gc();
            insertAt = ~ArrayUtils.binarySearchInt(this.keys, this.size, key);
        }
        int usedSlots = this.size;
        if (usedSlots >= this.keys.length) {
            int newCapacity = ArrayUtils.idealIntArraySize(usedSlots + 1);
            int[] iArr = new int[newCapacity];
            Object[] objArr = new Object[newCapacity];
            int[] oldKeys = this.keys;
            System.arraycopy(oldKeys, 0, iArr, 0, oldKeys.length);
            Object[] oldValues = this.values;
            System.arraycopy(oldValues, 0, objArr, 0, oldValues.length);
            this.keys = iArr;
            this.values = objArr;
        }
        int entryCount = this.size;
        // Entries from the insertion point onward move one slot right. Example: keys [2,5,9] plus
        // 7 gives insertAt = 2 and [2,5,7,9].
        if (entryCount - insertAt != 0) {
            int[] keysArray = this.keys;
            System.arraycopy(keysArray, insertAt, keysArray, insertAt + 1, entryCount - insertAt);
            Object[] valuesArray = this.values;
            System.arraycopy(valuesArray, insertAt, valuesArray, insertAt + 1, this.size - insertAt);
        }
        this.keys[insertAt] = key;
        this.values[insertAt] = value;
        this.size++;
    }

    public void delete(int key) {
        int index = ArrayUtils.binarySearchInt(this.keys, this.size, key);
        // Absent keys are ignored, and a repeat delete changes nothing because the slot already
        // holds DELETED.
        if (index >= 0) {
            Object[] objArr = this.values;
            if (objArr[index] != DELETED) {
                objArr[index] = DELETED;
                this.needsGc = true;
            }
        }
    }

    public int size() {
        if (this.needsGc) {
            gc();
        }
        return this.size;
    }

    public E valueAt(int position) {
        if (this.needsGc) {
            gc();
        }
        return (E) this.values[position];
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // size() above already compacted, so this.size is the live count; the builder is presized
        // at 28 chars per entry.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E valueAt = valueAt(i);
            // A map holding itself prints a placeholder instead of recursing into its own
            // toString.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public IntSparseArray(int i) {
        // Capacity 0 shares the ArrayUtils empty arrays, so the first put takes the grow branch
        // and allocates.
        if (i == 0) {
            this.keys = ArrayUtils.EMPTY_INT_ARRAY;
            this.values = ArrayUtils.EMPTY_OBJECT_ARRAY;
            return;
        }
        int e = ArrayUtils.idealIntArraySize(i);
        this.keys = new int[e];
        this.values = new Object[e];
    }
}
