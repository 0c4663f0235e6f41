/*
 * Keeps key-value nodes in a doubly linked list, in insertion order, and lets iteration go on
 * while nodes are removed. Every iterator the list hands out is registered in a WeakHashMap.
 * Before remove unlinks a node, it tells each registered iterator, so the iterator can step off
 * that node. Lookups scan from the head with equals. append never checks for duplicates, so
 * findNode and remove act on the earliest node with the key. Iterators that callers drop leave the
 * map once they are garbage collected.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 键值对链表, 遍历过程中可以安全删除元素
 */
public class SafeIterableList<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * head and tail are both null exactly when the list is empty; append and remove keep them in
     * step.
     */
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Only the keys matter; the Boolean value is a placeholder, and weak keys let abandoned
     * iterators disappear without explicit unregistering.
     */
    public WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Raised by each append and lowered only when remove finds its key, so a missing key leaves it
     * unchanged.
     */
    public int size = 0;

    // 追加到链表尾部
    public Node<K, V> append(K key, V v) {
        Node<K, V> newNode = new Node<>(key, v);
        size++;
        // The first node becomes both head and tail; later appends link after the old tail.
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

    /**
     * Linear scan from head; returns null when no key matches, and the first match when a key was
     * appended more than once.
     */
    public Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(key)) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    /**
     * Registered like the plain iterators so that remove can move its cursor off a deleted node.
     */
    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions it = new IteratorWithAdditions();
        iterators.put(it, false);
        return it;
    }

    @Override
    //SafeIterableList should not be compared with non SafeIterableList
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableList)) {
            return false;
        }
        SafeIterableList list = (SafeIterableList) obj;
        if (size != list.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = list.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry next1 = iterator1.next();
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
        // Sums entry hashes; lists that are equal hold the same entries and so give the same sum.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Starts at head and stops at the tail captured here, so nodes appended after the iterator
        // is made are not reached.
        ForwardIterator<K, V> it = new ForwardIterator<>(head, tail);
        iterators.put(it, false);
        return it;
    }

    /**
     * Begins before the head and reads current.next on each step, so nodes appended during
     * iteration are still visited. When its current node is removed it steps back to prev; for
     * list A,B with current A, removing A makes current null and beforeStart true, so next returns
     * B as the new head.
     */
    public class IteratorWithAdditions implements Iterator, NodeRemovalListener<K, V> {
        public boolean beforeStart = true;

        public Node<K, V> current;

        @Override
        //删除元素如果指向即将删除元素, 则指向prev
        public void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            return beforeStart ? head != null : current != null && current.next != null;
        }

        @Override
        public Object next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilder("[");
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
     * current is the node that next will return and last is the end node; prevNode gives the step
     * in iteration order and nextNode the step back toward the start, so the two subclasses choose
     * the direction.
     */
    public abstract static class NodeIterator<K, V> implements Iterator, NodeRemovalListener<K, V> {
        public Node<K, V> last;
        public Node<K, V> current;

        public NodeIterator(Node<K, V> start, Node<K, V> end) {
            this.last = end;
            this.current = start;
        }

        public abstract Node<K, V> prevNode(Node<K, V> node);

        public abstract Node<K, V> nextNode(Node<K, V> node);

        /**
         * Yields null once current has reached the end node, which ends iteration.
         */
        private Node<K, V> backward() {
            if (current == last || last == null) {
                return null;
            }
            return prevNode(current);
        }

        /**
         * For A,B,C iterated forward with current B and last C, removing C pulls last back to B,
         * so B is returned and iteration stops after it; removing B instead advances current to C.
         * When the removed node is both current and last, both are nulled and iteration ends.
         */
        @Override
        public void onNodeRemoved(Node<K, V> node) {
            if (last == node && node == current) {
                current = null;
                last = null;
            }

            if (last == node) {
                last = nextNode(last);
            }

            if (current == node) {
                current = backward();
            }
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        @Override
        public Object next() {
            Node<K, V> result = current;
            current = backward();
            return result;
        }
    }

    public static class BackwardIterator<K, V> extends NodeIterator<K, V> {

        public BackwardIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * prevNode returns next so iteration runs from head toward tail; nextNode returns prev to pull
     * the end node back when it is removed.
     */
    public static class ForwardIterator<K, V> extends NodeIterator<K, V> {

        public ForwardIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }
    }


    public interface NodeRemovalListener<K, V> {

        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Returns null when no node has the key, otherwise the removed node's value.
     */
    public V remove(K key) {
        Node<K, V> toRemove = findNode(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // 通知所有迭代器该节点将被删除
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        // Unlinking happens only after the listeners have run, so they can still follow the node's
        // prev and next links.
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
        // The detached node's links are cleared so it no longer points into the list.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    /**
     * Entries are immutable: setValue always throws, and equality and hashing use both key and
     * value, the hash being the XOR used by Map.Entry.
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

        @Override
        public String toString() {
            return key + "=" + value;
        }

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
            return key.hashCode() ^ value.hashCode();
        }
    }
}
