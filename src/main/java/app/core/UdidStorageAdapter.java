/*
 * Adapts an IdStore to its Resolver interface for the udid. It loads and stores the value under
 * the "udid" key, accepts only hex ids, and compares ids with null-aware equality. Chaining hands
 * resolution to the next store, wrapped in a fresh adapter of its own.
 */
package app.core;

public class UdidStorageAdapter implements IdStore.Resolver {
    public final IdStore idStore;

    public UdidStorageAdapter(IdStore idStore) {
        this.idStore = idStore;
    }

    @Override
    public Object chain(Object udid, Object legacy, IdStore next) {
        return next.resolve((String) udid, (String) legacy, new UdidStorageAdapter(next));
    }

    @Override
    public boolean isValid(Object id) {
        return Utils.isHexId((String) id);
    }

    @Override
    public Object load() {
        return idStore.get("udid");
    }

    @Override
    public boolean isSame(Object id1, Object id2) {
        return Utils.equalsNullable((String) id1, (String) id2);
    }

    @Override
    public void store(Object id) {
        String udid = (String) id;
        idStore.put("udid", udid);
    }
}
