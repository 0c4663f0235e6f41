/*
 * Static helpers for arrays: shared empty arrays, a null-safe equality test, capacity rounding for
 * growable arrays, and binary searches over the first count sorted elements.
 */
package app.core;

public class ArrayUtils {
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    public static boolean objectsEqual(Object a, Object b) {
        if (a == b) {
            return true;
        } else {

            // Both null already returned true through ==, so a null a here means b is non-null and
            // they differ.
            return a == null ? false : a.equals(b);
        }
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(4 * need) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(8 * need) / 8;
    }

    /**
     * Rounds need up to the first value of the form 2^i - 12 for i from 4 up; for example, 20
     * stays 20 and 21 becomes 52. idealIntArraySize(6) asks for 24 bytes, gets 52 and returns 13
     * slots.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; ++i) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    /**
     * Expects a[0..count) sorted ascending. It returns the index of a match, or ~insertion point
     * when there is none: searching 4 in {1,3,5} ends with lo = 2 and returns -3.
     */
    public static int binarySearchInt(int[] a, int count, int value) {
        int lo = 0;
        for (int hi = count - 1; lo <= hi; ) {
            final int mid = (lo + hi) >>> 1;
            final int p = a[mid];

            if (p < value) {
                lo = mid + 1;
            } else if (p > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static int binarySearchLong(long[] a, int count, long value) {
        int lo = 0;
        for (int hi = count - 1; lo <= hi; ) {
            final int mid = (lo + hi) >>> 1;
            final long p = a[mid];

            if (p < value) {
                lo = mid + 1;
            } else if (p > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
