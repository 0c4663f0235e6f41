/*
 * A hash set kept in two parallel arrays: hashes holds element hash codes sorted ascending, and
 * array holds each element at the same index. A lookup binary-searches the hash, then scans
 * neighbouring slots with an equal hash and compares with equals. A miss returns the complement of
 * the slot where the value belongs, and add uses that slot to insert in order. Inserts and
 * removals shift the tails with System.arraycopy, growing or shrinking the arrays as count
 * changes. Arrays of length 4 and 8 are pooled in static caches shared by every instance and
 * guarded by the ArraySet.class lock.
 */
package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    private static final int BASE_SIZE = 4;
    private static final int CACHE_SIZE = 10;
    /**
     * Head of a stack of pooled length-8 object arrays: each links to the next through slot 0 and
     * carries its length-8 hashes array in slot 1, and baseCacheSize counts them up to CACHE_SIZE.
     */
    public static Object[] baseCache;
    public static int baseCacheSize;
    public static Object[] smallCache;
    public static int smallCacheSize;
    /**
     * Only the first count slots are live: hashes[i] is the hash of array[i], hashes stay sorted
     * ascending, and a null element is stored with hash 0.
     */
    public int[] hashes = EMPTY_INTS;
    public Object[] array = EMPTY_OBJECTS;
    public int count = 0;

    public final int indexOfNull() {
        return indexOfNull(count);
    }

    /**
     * Null cannot be compared with equals, so this searches for hash 0 and tests each slot in the
     * run of zero hashes for a null element, because non-null elements may also hash to 0.
     */
    private int indexOfNull(int size) {
        if (size == 0) {
            return -1;
        }
        int index = ArrayUtils.binarySearchInt(hashes, size, 0);
        // bail early if no match
        if (index < 0) {
            return index;
        }
        // Make sure there isn't a match on the index we found
        if (null == array[index]) {
            return index;
        }
        // Check for a match on later elements
        int end = index + 1;
        while (end < size && hashes[end] == 0) {
            if (null == array[end]) {
                return end;
            }
            end++;
        }
        // Check for a match on earlier elements
        index--;
        while (index >= 0 && hashes[index] == 0) {
            if (null == array[index]) {
                return index;
            }
            index--;
        }
        // Not found: returns the complement of the slot just past the run of equal hashes. For
        // hashes {0, 0, 7} with no null stored, end stops at 2 and the result is ~2 = -3, so add
        // inserts at slot 2.
        return ~end;
    }

    /**
     * key must be non-null; indexOf routes null to indexOfNull. The result follows the same
     * convention as indexOfNull.
     */
    public final int indexOfHash(Object key, int hash) {
        int size = count;

        if (size == 0) {
            return -1;
        }

        // Several elements can share a hash, and the search may land anywhere in that run, so both
        // directions are scanned below.
        int index = ArrayUtils.binarySearchInt(hashes, size, hash);

        // bail early if no match
        if (index < 0) {
            return index;
        }

        // Make sure there isn't a match on the index we found
        if (key.equals(array[index])) {
            return index;
        }

        // Check for a match on later elements
        int end = index + 1;
        while (end < size && hashes[end] == hash) {
            if (key.equals(array[end])) {
                return end;
            }
            end++;
        }

        // Check for a match on earlier elements
        index--;
        while (index >= 0 && hashes[index] == hash) {
            if (key.equals(array[index])) {
                return index;
            }
            index--;
        }
        return ~end;
    }

    public ArraySet() {
    }


    public boolean add(E value) {
        int hash;
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOfHash(value, hash);
        }
        if (index >= 0) {
            return false;
        }

        index = ~index;
        if (count >= hashes.length) {
            // Capacity becomes 4 when empty, 8 when count is 4 to 7, and 1.5 times count from 8
            // on: count 8 gives 12, and count 12 gives 18.
            int n = count >= (BASE_SIZE * 2) ? (count + (count >> 1))
                    : (count >= BASE_SIZE) ? (BASE_SIZE * 2) : BASE_SIZE;

            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(n);

            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, array, 0, oarray.length);
            }

            // Recycling must come after the copies, because recycleArrays overwrites slots 0 and 1
            // of the old arrays with cache links. Growth happens only when count has reached the
            // old length, so the whole old arrays are live.
            recycleArrays(ohashes, oarray, count);
        }

        // Shifts the tail one slot right to open index, which keeps hashes sorted.
        if (index < count) {
            System.arraycopy(hashes, index, hashes, index + 1, count - index);
            System.arraycopy(array, index, array, index + 1, count - index);
        }

        hashes[index] = hash;
        array[index] = value;
        count++;
        return true;
    }

    /**
     * Grows once to the sum of both sizes so the adds below don't reallocate; duplicates make this
     * an overestimate. Returns true if any element was new.
     */
    public boolean addAll(Collection<? extends E> collection) {
        int expectedSize = size() + collection.size();

        if (hashes.length < expectedSize) {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(expectedSize);
            if (size() > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size());
                System.arraycopy(oarray, 0, array, 0, size());
            }
            recycleArrays(ohashes, oarray, size());
        }

        boolean added = false;
        for (E value : collection) {
            added |= add(value);
        }
        return added;
    }

    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }

        return false;
    }

    /**
     * Removing the only element hands the arrays to the caches and resets to the shared empty
     * arrays.
     */
    public E removeAt(int index) {
        final Object old = array[index];
        if (count <= 1) {
            recycleArrays(hashes, array, count);
            hashes = EMPTY_INTS;
            array = EMPTY_OBJECTS;
            count = 0;
        } else {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            int n = BASE_SIZE * 2;
            // Shrinks only when capacity exceeds 8 and less than a third of it is used. The new
            // size is the larger of 8 and 1.5 times the count before removal: length 30 with count
            // 9 gives 9 + 4 = 13 slots, and the 8 remaining elements are copied around index.
            if (ohashes.length > n && count < ohashes.length / 3) {
                n = count > n ? (count + (count >> 1)) : n;
                allocArrays(n);
                count--;
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(oarray, 0, array, 0, index);
                }
                if (index < count) {
                    System.arraycopy(ohashes, index + 1, hashes, index, count - index);
                    System.arraycopy(oarray, index + 1, array, index, count - index);
                }
            } else {
                count--;
                if (index < count) {
                    System.arraycopy(ohashes, index + 1, ohashes, index, count - index);
                    System.arraycopy(oarray, index + 1, oarray, index, count - index);
                }
                // Clears the freed last slot so the array stops referencing the removed element;
                // the stale hash beyond count is ignored because reads stop at count.
                array[count] = null;
            }
        }
        return (E) old;
    }

    public void clear() {
        if (count != 0) {
            recycleArrays(hashes, array, count);
            hashes = EMPTY_INTS;
            array = EMPTY_OBJECTS;
            count = 0;
        }
    }

    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    public boolean containsAll(Collection<?> collection) {
        for (Object value : collection) {
            if (!contains(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equal to any Set of the same size that contains each of these elements. Exceptions
        // thrown by the other set's contains, for example for null or a foreign type, count as not
        // equal.
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (size() != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < count; i++) {
                    Object value = array[i];
                    if (!set.contains(value)) {
                        return false;
                    }
                }
                return true;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sum of the stored hashes, which equals the sum of the element hashCodes with null
        // counted as 0; overflow wraps.
        int[] hashes = this.hashes;
        int result = 0;
        for (int i = 0, v = count; i < v; i++) {
            result += hashes[i];
        }
        return result;
    }

    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOfHash(key, key.hashCode());
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    /**
     * The view and its KeySet are created on the first call and reused by later ones.
     */
    public Iterator<E> iterator() {
        AbstractListView<E, E> collection = getCollection();
        if (collection.keySet == null) {
            collection.keySet = collection.new KeySet();
        }
        return collection.keySet.iterator();
    }

    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        for (Object value : collection) {
            removed |= remove(value);
        }
        return removed;
    }

    public boolean retainAll(Collection<?> collection) {
        boolean removed = false;
        // Walks from the end, so each left shift by removeAt moves only elements already checked.
        for (int i = count - 1; i >= 0; i--) {
            if (!collection.contains(array[i])) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }


    public int size() {
        return count;
    }


    public Object[] toArray() {
        Object[] result = new Object[count];
        System.arraycopy(array, 0, result, 0, count);
        return result;
    }

    public <T> T[] toArray(T[] array) {
        // A too-short array is replaced by a new one of the same component type; a longer one gets
        // null right after the last element.
        if (array.length < count) {
            @SuppressWarnings("unchecked")
            T[] newArray = (T[]) Array.newInstance(array.getClass().getComponentType(), count);
            array = newArray;
        }
        System.arraycopy(this.array, 0, array, 0, count);
        if (array.length > count) {
            array[count] = null;
        }
        return array;
    }


    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(count * 14);
        buffer.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = array[i];
            // An element that is this set itself is printed as a marker instead of recursing into
            // toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }


    public AbstractListView<E, E> mapCollections;

    private AbstractListView<E, E> getCollection() {
        if (mapCollections == null) {
            mapCollections = new ObjectListWrapper(this);
        }
        return mapCollections;
    }


    // Takes arrays of size 4 or 8 from the shared caches when available
    public final void allocArrays(final int size) {
        // Pops the head of the matching cache: the head becomes array, its slot 1 supplies hashes,
        // its slot 0 becomes the new head, and both slots are cleared before use. Other sizes, or
        // an empty cache, get fresh arrays.
        if (size == (BASE_SIZE * 2)) {
            synchronized (ArraySet.class) {
                if (baseCache != null) {
                    final Object[] array = baseCache;
                    this.array = array;
                    baseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[0] = array[1] = null;
                    baseCacheSize--;
                    return;
                }
            }
        } else if (size == BASE_SIZE) {
            synchronized (ArraySet.class) {
                if (smallCache != null) {
                    final Object[] array = smallCache;
                    this.array = array;
                    smallCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[0] = array[1] = null;
                    smallCacheSize--;
                    return;
                }
            }
        }

        hashes = new int[size];
        array = new Object[size];
    }


    // Puts arrays of size 4 or 8 back into the shared caches, chained through slot 0
    public static void recycleArrays(final int[] hashes, final Object[] array, final int size) {
        // The arrays are pooled only while the matching cache holds fewer than CACHE_SIZE entries;
        // otherwise they are left to the garbage collector. The caller must not use them
        // afterwards, because slots 0 and 1 are overwritten.
        if (hashes.length == (BASE_SIZE * 2)) {
            synchronized (ArraySet.class) {
                if (baseCacheSize < CACHE_SIZE) {
                    array[0] = baseCache;
                    array[1] = hashes;
                    // Clears element slots 2 to size - 1 so pooled arrays don't keep elements
                    // alive.
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    baseCache = array;
                    baseCacheSize++;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            synchronized (ArraySet.class) {
                if (smallCacheSize < CACHE_SIZE) {
                    array[0] = smallCache;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    smallCache = array;
                    smallCacheSize++;
                }
            }
        }
    }
}
