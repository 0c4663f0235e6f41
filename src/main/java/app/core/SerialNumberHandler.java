/*
 * Adapts an IdStorage to a serial number kept under the key serial_number, treating every value as
 * a String.
 */
package app.core;

import android.text.TextUtils;

public final class SerialNumberHandler implements IdStorage.KeyAccessor {

    public final IdStorage store;

    public SerialNumberHandler(final IdStorage keyStore) {
        this.store = keyStore;
    }

    @Override
    public final Object getSerialNumber() {
        return this.store.getValue("serial_number");
    }

    @Override
    public final void setSerialNumber(final Object id) {
        // An id that is not a String fails the cast with ClassCastException before the store is
        // touched.
        this.store.putValue("serial_number", (String) id);
    }

    @Override
    public final boolean isSameValue(Object key1, Object key2) {
        return JsonMerger.isEqual((String) key1, (String) key2);
    }

    @Override
    public final Object resolve(Object serialNumber, Object resolvedId, IdStorage store) {
        String sn = (String) serialNumber;
        String id = (String) resolvedId;
        // Without a store, the given serial number is returned unchanged. Otherwise the store
        // resolves it against the id, using a new handler bound to that same store.
        if (store == null) {
            return sn;
        }
        Object resolved = store.resolveValue(sn, id, new SerialNumberHandler(store));
        return (String) resolved;
    }

    @Override
    public final boolean isValid(Object key) {
        String sn = (String) key;
        // Null, empty and the literal unknown are invalid; any other string, even one made only of
        // spaces, is valid.
        if (TextUtils.isEmpty(sn)
                || TextUtils.equals(sn, "unknown")) {
            return false;
        }
        return true;
    }

}
