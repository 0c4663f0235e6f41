/*
 * Connects the "clientudid" key to IdStore.resolve. It loads and stores the value in its own
 * store, accepts it only when Utils.isHexId passes, compares values with null-aware equality and
 * chains to the next store's getClientUdid.
 */
package app.core;

public class ClientUdidResolver implements IdStore.Resolver
{
	public final IdStore idStore;

	public ClientUdidResolver(IdStore store) {
		this.idStore = store;
	}

	@Override
	public Object load()
	{
		return idStore.get("clientudid");
	}

	@Override
	public boolean isValid(Object obj)
	{
		return Utils.isHexId((String)obj);
	}

	/**
	 * The given store runs its own resolve with a new resolver bound to itself.
	 */
	@Override
	public Object chain(Object oldId, Object newId, IdStore store)
	{
		return store.getClientUdid((String)oldId, (String)newId);
	}

	@Override
	public boolean isSame(Object newId, Object oldId)
	{
		return Utils.equalsNullable((String)newId, (String)oldId);
	}

	@Override
	public void store(Object obj)
	{
		idStore.put("clientudid", (String)obj);
	}
}
