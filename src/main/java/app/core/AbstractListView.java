package app.core;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A collection view over an array-backed container (ArraySet through ObjectListWrapper): the
 * container answers by index, and the key set built from it iterates and removes through those
 * answers.
 */
public abstract class AbstractListView<K, V> {
    public KeySet keySet;

    /** The entry at an index: column 0 is the key, 1 the value. */
    public abstract Object get(int index, int column);

    public abstract int indexOf(Object key);

    public abstract int size();

    /** The index of a value, or a negative number. */
    public abstract int contains(Object value);

    public abstract Map<K, V> asMap();

    public abstract void add(K key, V value);

    public abstract V set(int index, V value);

    public abstract void remove(int index);

    public abstract void clear();

    /**
     * The keys of the container; removing through it or its iterator removes from the container.
     */
    public final class KeySet extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new Iterator<K>() {
                int size = AbstractListView.this.size();
                int index;
                boolean canRemove;

                @Override
                public boolean hasNext() {
                    return index < size;
                }

                @Override
                public K next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    K key = (K) AbstractListView.this.get(index, 0);
                    index++;
                    canRemove = true;
                    return key;
                }

                @Override
                public void remove() {
                    if (!canRemove) {
                        throw new IllegalStateException();
                    }
                    index--;
                    size--;
                    canRemove = false;
                    AbstractListView.this.remove(index);
                }
            };
        }

        @Override
        public int size() {
            return AbstractListView.this.size();
        }

        @Override
        public boolean contains(Object key) {
            return indexOf(key) >= 0;
        }

        @Override
        public boolean remove(Object key) {
            int index = indexOf(key);
            if (index < 0) {
                return false;
            }
            AbstractListView.this.remove(index);
            return true;
        }

        @Override
        public void clear() {
            AbstractListView.this.clear();
        }
    }
}
