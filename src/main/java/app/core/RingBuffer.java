/*
 * Circular buffer whose array length is always a power of two, so indexes and size wrap with a bit
 * mask instead of a modulo.
 */
package app.core;

public final class RingBuffer<E> {
    public E[] elements;
    public int head;
    public int mask;
    public int tail;

    public RingBuffer(int maxElements) {
        if (maxElements < 1) {
            throw new IllegalArgumentException("capacity must be >= 1");
        } else if (maxElements > 1073741824) {
            throw new IllegalArgumentException("capacity must be <= 2^30");
        } else {
            if (Integer.bitCount(maxElements) != 1) {
                // A non-power-of-two size is rounded up: 5 gives highestOneBit(4) << 1 = 8, so the
                // mask is 7.
                maxElements = Integer.highestOneBit(maxElements - 1) << 1;
            }
            this.mask = maxElements - 1;
            this.elements = (E[]) new Object[maxElements];
        }
    }

    public final void grow() {
        int oldLength = this.elements.length;
        int headToEnd = oldLength - this.head;
        int newLength = oldLength << 1;
        // Doubling 2^30 overflows to a negative int, which is caught here.
        if (newLength < 0) {
            throw new RuntimeException("Max array capacity exceeded");
        }
        Object[] newElements = new Object[newLength];
        // The head-to-end run is copied first, then the wrapped start, so the elements end up in
        // order from index 0.
        System.arraycopy(this.elements, this.head, newElements, 0, headToEnd);
        System.arraycopy(this.elements, 0, newElements, headToEnd, this.head);
        this.elements = (E[]) newElements;
        this.head = 0;
        this.tail = oldLength;
        this.mask = newLength - 1;
    }

    public int size() {
        // The mask handles wrap-around: head 6, tail 2, mask 7 gives (2 - 6) & 7 = 4.
        return (this.tail - this.head) & this.mask;
    }
}
