/*
 * Exposes an IdStore's "serial_number" entry through IdStore.Resolver, so the store can load,
 * save, validate and compare serials as strings. chain wraps the given store in a fresh resolver
 * and lets that store resolve the serial against a default.
 */
package app.core;

import android.text.TextUtils;

public class SerialNumberStore implements IdStore.Resolver {
    public final IdStore store;

    @Override
    public Object chain(Object serial, Object defValue, IdStore store) {
        IdStore.Resolver handler = new SerialNumberStore(store);
        return (String) store.resolve((String) serial, (String) defValue, handler);
    }

    public SerialNumberStore(IdStore store) {
        this.store = store;
    }

    @Override
    public Object load() {
        return this.store.get("serial_number");
    }

    @Override
    public void store(Object serial) {
        this.store.put("serial_number", (String) serial);
    }

    @Override
    public boolean isValid(Object serial) {
        String value = (String) serial;
        // Null, empty and the literal "unknown" are rejected.
        return !TextUtils.isEmpty(value) && !TextUtils.equals(value, "unknown");
    }

    @Override
    public boolean isSame(Object serial, Object newSerial) {
        return Utils.equalsNullable((String) serial, (String) newSerial);
    }
}
