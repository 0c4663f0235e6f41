/*
 * Resolver for IdStore that keeps the UDID list as a JSON array string under the udid_list key. It
 * loads and stores that string through its bound IdStore and compares values null-safely. A value
 * counts as valid only when it parses as a JSON array that CheckUtils accepts. chain starts a
 * resolution on the given store, with a new resolver bound to that store.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UdidListStorage implements IdStore.Resolver {
    public final IdStore cache;

    public UdidListStorage(IdStore cache) {
        this.cache = cache;
    }

    @Override
    public Object chain(Object key, Object param, IdStore cache) {
        return cache.resolve((String) key, (String) param, new UdidListStorage(cache));
    }

    @Override
    public boolean isValid(Object value) {
        boolean isValid = false;
        String idListJson = (String) value;
        // A null or empty string is invalid without parsing. Unparsable JSON is also invalid, and
        // its error is logged.
        if (!TextUtils.isEmpty(idListJson)) {
            try {
                isValid = CheckUtils.isValidUdidList(new JSONArray(idListJson));
            } catch (JSONException e) {
                AppLog.logError(e);
            }
        }
        return isValid;
    }

    @Override
    public Object load() {
        return this.cache.get("udid_list");
    }

    @Override
    public boolean isSame(Object a, Object b) {
        return Utils.equalsNullable((String) a, (String) b);
    }

    @Override
    public void store(Object value) {
        this.cache.put("udid_list", (String) value);
    }
}
