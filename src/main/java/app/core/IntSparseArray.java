package app.core;

/**
 * Int-keyed map kept in two parallel arrays sorted by key, with only the first size slots in use.
 * Removal marks a slot with DELETED, and compaction waits until gc().
 */
public class IntSparseArray<E> implements Cloneable {
    public static final Object DELETED = new Object();
    public boolean needsGc = false;

    public int[] keys;
    public int size;

    public Object[] values;

    public IntSparseArray() {
        this(10);
    }

    public void put(int i, E e) {
        int i2 = this.size;
        // Fast path: a key above the last stored key is appended without a search. The last slot
        // may be a DELETED one, but its key still orders correctly.
        if (i2 == 0 || i > this.keys[i2 - 1]) {
            // Compacting first may free room and avoid growing the arrays.
            if (this.needsGc && i2 >= this.keys.length) {
                gc();
            }
            // gc() may have lowered size, so it is read again.
            i2 = this.size;
            if (i2 >= this.keys.length) {
                int e2 = ArrayUtils.idealIntArraySize(i2 + 1);
                int[] iArr = new int[e2];
                Object[] objArr = new Object[e2];
                int[] iArr2 = this.keys;
                System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
                Object[] objArr2 = this.values;
                System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
                this.keys = iArr;
                this.values = objArr;
            }
            this.keys[i2] = i;
            this.values[i2] = e;
            this.size = i2 + 1;
            return;
        }
        insert(i, e);
    }

    @SuppressWarnings("unchecked")
    @Override
    public IntSparseArray<E> clone() {
        try {
            IntSparseArray<E> intSparseArray = (IntSparseArray<E>) super.clone();
            // Only the arrays are copied; the stored values are shared with the original.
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
        int i2 = 0;
        // Live entries slide left in order, so keys stay sorted. A vacated value slot is set to
        // null so the moved object is referenced once.
        for (int i3 = 0; i3 < i; i3++) {
            Object obj = objArr[i3];
            if (obj != DELETED) {
                if (i3 != i2) {
                    iArr[i2] = iArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.needsGc = false;
        this.size = i2;
    }

    public E get(int i) {
        return getOrDefault(i, null);
    }

    public E getOrDefault(int i, E e) {
        int a2 = ArrayUtils.binarySearchInt(this.keys, this.size, i);
        // A negative result means the key is absent, and a DELETED slot counts as absent too.
        if (a2 < 0 || this.values[a2] == DELETED) {
            return e;
        }
        return (E) this.values[a2];
    }

    /**
     * @param i 位置index
     */
    public int keyAt(int i) {
        // Positions are only meaningful once DELETED slots are removed, so compact first.
        if (this.needsGc) {
            gc();
        }
        return this.keys[i];
    }

    public void insert(int key, E value) {
        int i = ArrayUtils.binarySearchInt(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        // ~i is the insertion point. Reusing a DELETED slot there keeps the order, since its old
        // key is above the new key and the previous key is below it.
        int i2 = ~i;
        if (i2 < this.size && this.values[i2] == DELETED) {
            this.keys[i2] = key;
            this.values[i2] = value;
            return;
        }
        if (this.needsGc && this.size >= this.keys.length) {
            gc();
            // Compaction shifts entries, so the insertion point is found again.
            i2 = ~ArrayUtils.binarySearchInt(this.keys, this.size, key);
        }
        int i3 = this.size;
        if (i3 >= this.keys.length) {
            int e = ArrayUtils.idealIntArraySize(i3 + 1);
            int[] iArr = new int[e];
            Object[] objArr = new Object[e];
            int[] iArr2 = this.keys;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            Object[] objArr2 = this.values;
            System.arraycopy(objArr2, 0, objArr, 0, objArr2.length);
            this.keys = iArr;
            this.values = objArr;
        }
        int i4 = this.size;
        // Entries from the insertion point onward move one slot right. Example: keys [2,5,9] plus
        // 7 gives i2 = 2 and [2,5,7,9].
        if (i4 - i2 != 0) {
            int[] iArr3 = this.keys;
            System.arraycopy(iArr3, i2, iArr3, i2 + 1, i4 - i2);
            Object[] objArr3 = this.values;
            System.arraycopy(objArr3, i2, objArr3, i2 + 1, this.size - i2);
        }
        this.keys[i2] = key;
        this.values[i2] = value;
        this.size++;
    }

    public void delete(int i) {
        int a2 = ArrayUtils.binarySearchInt(this.keys, this.size, i);
        // Deleting an absent or already deleted key changes nothing.
        if (a2 >= 0) {
            Object[] objArr = this.values;
            if (objArr[a2] != DELETED) {
                objArr[a2] = DELETED;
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
        // Capacity guess of 28 chars per entry. The size() call above has already compacted.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            E valueAt = valueAt(i);
            // Prevents endless recursion when the array holds itself.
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
        // Capacity 0 uses the shared empty arrays. The first put replaces them, because size 0 is
        // not below length 0.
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
