/*
 * Connects the "device_id" key to IdStore.resolve. It loads and stores the value in its own store,
 * accepts any non-empty string, compares values with null-aware equality and chains to the next
 * store's getDeviceId.
 */
package app.core;

import android.text.TextUtils;

public class DeviceIdResolver implements IdStore.Resolver
{
	public final IdStore idStore;

	public DeviceIdResolver(IdStore idStore)
	{
		this.idStore = idStore;
	}

	@Override
	public Object load()
	{
		return idStore.get("device_id");
	}

	@Override
	public boolean isValid(Object id)
	{
		// Unlike the hex check used for the udids, this has no format rule; any non-empty value
		// passes.
		return !TextUtils.isEmpty((String)id);
	}

	@Override
	public Object chain(Object oldId, Object newId, IdStore store)
	{
		return store.getDeviceId((String)oldId, (String)newId);
	}

	@Override
	public boolean isSame(Object newId, Object oldId)
	{
		return Utils.equalsNullable((String)newId, (String)oldId);
	}

	@Override
	public void store(Object id)
	{
		idStore.put("device_id", (String)id);
	}
}
