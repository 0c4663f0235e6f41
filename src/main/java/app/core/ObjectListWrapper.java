/*
 * Adapts an ArraySet to the AbstractListView map-style interface, where keys are the set's
 * elements and there are no values.
 */
package app.core;

import java.util.Map;

public class ObjectListWrapper extends AbstractListView {
    public final ArraySet list;

    public ObjectListWrapper(ArraySet list) {
        this.list = list;
    }

    @Override
    public Object get(int offset, int start) {
        return this.list.array[offset];
    }

    @Override
    public int indexOf(Object key) {
        return this.list.indexOf(key);
    }

    @Override
    public int size() {
        return this.list.count;
    }

    /**
     * contains returns the same index as indexOf rather than a boolean, so a miss gives whatever
     * indexOf returns for an absent key.
     */
    @Override
    public int contains(Object key) {
        return this.list.indexOf(key);
    }

    @Override
    public Map asMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void add(Object key, Object value) {
        this.list.add(key);
    }

    @Override
    public Object set(int position, Object value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void remove(int k) {
        this.list.removeAt(k);
    }

    @Override
    public void clear() {
        this.list.clear();
    }
}
