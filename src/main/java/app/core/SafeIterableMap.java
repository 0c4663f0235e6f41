/*
 * Keeps key-value entries in a doubly linked list in insertion order and lets callers remove
 * entries while iterators are open. iterator() and iteratorWithRemoval() register each iterator in
 * a weak map of removal listeners. remove() notifies every listener still present before it
 * unlinks the node, so each iterator can move its position off that node while the node's links
 * are still intact. Keys are found by a linear scan with equals, and putLast adds without checking
 * for an existing key. Entries cannot be changed after insertion.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LinkedList, which pretends to be a map and supports modifications during iterations.
 * It is NOT thread safe.
 *
 * @param <K> Type of keys contained in this map.
 * @param <V> Type of values contained in this map.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * head and tail are both null exactly when the list is empty; putLast and remove keep them at
     * the two list ends.
     */
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Weak keys let an iterator the caller no longer references be dropped from notification once
     * it is collected; the Boolean values are never read here.
     */
    public WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Counts nodes, so a key appended twice counts twice.
     */
    public int size = 0;

    /**
     * Appends at the tail without looking for the key, so duplicate keys can coexist and findNode
     * and remove then act on the first one. Ascending iterators opened earlier stop at the old
     * tail and do not visit the new node.
     */
    public Node<K, V> putLast(K key, V v) {
        Node<K, V> newNode = new Node<>(key, v);
        size++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;
        return newNode;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The iterator covers head to tail as they are now; for an empty map both are null, so
        // hasNext is false at once.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        listeners.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the first node whose stored key equals k, or null if none does. Stored keys must be
     * non-null because equals is called on them.
     */
    public Node<K, V> findNode(K k) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(k))
            node = node.next;
        return node;
    }

    /**
     * Returns the removed value, or null when the key is absent, which looks the same as removing
     * an entry whose value is null.
     */
    public V remove(K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) return null;
        size--;
        // Listeners are notified before unlinking because BaseIterator and NodeRemovalIterator
        // step through the removed node's prev and next links. Reversing this order would leave
        // them reading already rewired links.
        if (!listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(toRemove);
            }
        }
        // When the removed node has no predecessor it was the head, and when it has no successor
        // it was the tail, so those ends move inward; removing the only node empties both.
        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }
        toRemove.prev = null;
        toRemove.next = null;
        return toRemove.value;
    }

    @Override
    public String toString() {
        // Builds text such as [a=1, b=2] from Node.toString. Each call registers another iterator
        // as a listener.
        StringBuilder builder = StringUtils2.newBuilder("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Equality is order-sensitive: [a=1, b=2] and [b=2, a=1] have equal sizes but differ at the
     * first pair, so they are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap other = (SafeIterableMap) obj;
        if (size != other.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = other.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Sums the entry hashes, which does not depend on order, so maps that equals treats as
        // equal also get equal hashes.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    /**
     * A list node that also serves as the Map.Entry handed out by iterators; key and value are
     * final and setValue throws.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {

        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        /**
         * Equal only to another Node with equal key and value; a null value throws here because
         * equals is called on it.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public int hashCode() {
            // Combines key and value hashes with XOR; like equals, this needs a non-null key and
            // value.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Walks from cursor to end inclusive, with the direction set by the subclass's nextOf and
     * previousOf. It repositions itself when the node at cursor or end is removed.
     */
    public static abstract class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        public Node<K, V> end;
        public Node<K, V> cursor;

        public BaseIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        /**
         * Example on a, b, c with cursor a and end c: removing c moves end back to b, so iteration
         * yields a and b. Removing b after a was returned moves cursor to c through b's
         * still-intact next link.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the node being removed is both the cursor and the end, it is the last node left
            // to visit, so iteration ends.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }

            if (end == node) {
                end = previousOf(end);
            }
            if (cursor == node) {
                // A removed cursor advances only if it was not the end; otherwise nothing remains
                // to visit.
                cursor = (cursor != end && end != null) ? nextOf(cursor) : null;
            }
        }

        public abstract Node<K, V> previousOf(Node<K, V> node);

        public abstract Node<K, V> nextOf(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            // Returns the node at cursor and then advances, clearing cursor once the end node has
            // been returned. Call it only while hasNext is true.
            cursor = cursor != end && end != null ? nextOf(cursor) : null;
            return result;
        }
    }

    public interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Moves head-to-tail through next links, so a removed end retreats through prev.
     */
    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> previousOf(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> nextOf(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Moves through prev links, so a removed end retreats through next, toward the tail side.
     */
    public static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> previousOf(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> nextOf(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Has no fixed end, so unlike the other iterators it also reaches nodes appended after it was
     * created. current is the last node returned, and atStart means next has not been called yet
     * or the list restarted at the head.
     */
    public class NodeRemovalIterator implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
        public Node<K, V> current;
        public boolean atStart = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // If the last returned node is removed, current steps back to its predecessor, so the
            // next call continues at the removed node's successor. Example: after returning b from
            // a, b, c, removing b sets current to a, and next gives a.next, which is now c. If the
            // removed node was the head, iteration restarts at the new head.
            if (node == current) {
                current = current.prev;
                atStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            // The only node left to return is the one after current.
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * Returns a NodeRemovalIterator that is also registered for removal notifications, like the
     * iterators from iterator().
     */
    public NodeRemovalIterator iteratorWithRemoval() {
        NodeRemovalIterator iterator = new NodeRemovalIterator();
        listeners.put(iterator, false);
        return iterator;
    }
}
