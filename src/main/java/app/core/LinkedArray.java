package app.core;

/**
 * A list that only grows, kept in chunks of `capacity` items: the slot after a chunk's last item
 * links to the next chunk (SerializedObserver's queue of events waiting for delivery).
 */
public class LinkedArray<T> {
    public final int capacity;
    public final Object[] head;
    public Object[] tail;
    public int offset;

    public LinkedArray(int capacity) {
        this.capacity = capacity;
        this.head = new Object[capacity + 1];
        this.tail = head;
    }

    public void add(T value) {
        if (offset == capacity) {
            Object[] next = new Object[capacity + 1];
            tail[capacity] = next;
            tail = next;
            offset = 0;
        }
        tail[offset++] = value;
    }
}
