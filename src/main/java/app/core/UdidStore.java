/*
 * Adapts an IdStorage to the KeyAccessor interface for the "udid" key. Each Object argument is
 * cast to String, so a non-String value throws ClassCastException.
 */
package app.core;

public final class UdidStore implements IdStorage.KeyAccessor
{

    public final IdStorage store;

    /**
     * 构造器
     */
    public UdidStore(IdStorage store)
    {
        this.store = store;
    }

    @Override
    public final Object getUdid()
    {
        return this.store.get("udid");
    }

    @Override
    public final void setUdid(Object udid)
    {
        store.put("udid", (String)udid);
    }

    @Override
    public final boolean equalsValue(Object lhs, Object rhs)
    {
        return JsonMerger.isEqual((String)lhs, (String)rhs);
    }

    @Override
    public final boolean isEmptyValue(Object value)
    {
        return JsonMerger.isEmpty((String)value);
    }

    @Override
    public final Object getOrCompute(Object newUdid, Object udid, IdStorage store)
    {
        // Without a store, newUdid is returned as is. Otherwise resolution is delegated to the
        // given store, paired with a new UdidStore over that same store.
        return (store == null) ? (String)newUdid : (String)store
                .resolve((String)newUdid, (String)udid, new UdidStore(store));
    }

}
