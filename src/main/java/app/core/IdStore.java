/*
 * A chain of key-value stores that keeps identifiers consistent across layers. resolve reads the
 * id from this store and uses that stored value when the caller's oldId is invalid. With a next
 * store, it delegates and writes back the chained result if it differs; at the end of the chain,
 * it picks the final id and stores it. A Resolver supplies the load, validate, compare, store and
 * chain steps for one key, and getDeviceId, getClientUdid and getOpenUdid each bind one.
 * setHandler passes its handler down the whole chain.
 */
package app.core;

import android.os.Handler;

public abstract class IdStore
{

	public IdStore next;
	public Handler handler;

	public abstract String get(String key);

	public abstract void put(String key, String value);

	public abstract void remove(String key);

	public abstract String[] getArray(String key);

	public abstract void putArray(String key, String[] array);

	public void setHandler(Handler handler)
	{
		// Recurses first, so every store further down the chain gets the same handler.
		if (this.next != null)
		{
			this.next.setHandler(handler);
		}
		this.handler = handler;
	}
    

	public String getDeviceId(String oldId, String newId)
	{
		return this.resolve(oldId, newId, new DeviceIdResolver(this));
	}
	
	
	public String getClientUdid(String oldId, String newId)
	{
		return resolve(oldId, newId, new ClientUdidResolver(this));
	}
	

	public String getOpenUdid(String oldId, String newId)
	{
		return resolve(oldId, newId, new Resolver<String>(){

				@Override
				public String load()
				{
					return get("openudid");
				}

				@Override
				public boolean isValid(String id)
				{
					return Utils.isHexId(id);
				}

				@Override
				public String chain(String oldId, String newId, IdStore store)
				{
					oldId = store.getOpenUdid(oldId, newId);
					return oldId;
				}

				@Override
				public boolean isSame(String newId, String oldId)
				{
					return Utils.equalsNullable(newId, oldId);
				}

				@Override
				public void store(String id)
				{
					put("openudid", id);
				}
			});
	}

	public final <T> T resolve(T oldId, T newId, Resolver<T> resover)
	{
		IdStore next = this.next;
		T id = resover.load();
		boolean oldIdValid = resover.isValid(oldId);
		boolean loadedIdvalid = resover.isValid(id);
		// A valid stored id replaces an invalid oldId; e.g. an empty oldId and a valid stored X
		// carries X down the chain.
		if (!oldIdValid && loadedIdvalid)
		{
			oldId = id;
		}

		if (next != null)
		{
			T chainedId = resover.chain(oldId, newId, next);
			// The chained answer is written only when it differs from what this store loaded, so
			// each layer ends up holding it.
			if (!resover.isSame(chainedId, id))
			{
				resover.store(chainedId);
			}
			return chainedId;
		}

		// At the end of the chain, newId is used only when neither oldId nor the stored id is
		// valid. Otherwise oldId is used, which by now holds the stored id if the caller's was
		// invalid.
		T finalId = newId;
		boolean bothInvalid = false;
		if (!oldIdValid && !loadedIdvalid)
		{
			bothInvalid = true;
		}
		else
		{
			finalId = oldId;
		}
		// newId is stored only if it is valid. A valid caller oldId is stored when it differs from
		// the stored one. When only the stored id was valid, finalId equals it and nothing is
		// written.
		if (bothInvalid && resover.isValid(finalId) || oldIdValid && !resover.isSame(finalId, id))
		{
			resover.store(finalId);
		}
		return finalId;
	}
	
	public interface Resolver<L>
	{
		public abstract L load();
		public abstract L chain(L id1, L id2, IdStore store);
		public abstract void store(L id);
		public abstract boolean isValid(L id);
		public abstract boolean isSame(L newId, L oldId);

	}
}
