/*
 * Adds the device's OAID values to a JSON object, using the stored settings' preferences.
 * parseJson reports whether anything was added.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider extends JsonModel {
	
	public final Context ctx;
    public final AppConfig2 settings;

    public OaidProvider(final Context ctx, AppConfig2 settings) {
    	super(true, false);
        this.ctx = ctx;
        this.settings= settings;
    }

	/**
	 * Puts the map from DeviceIdUtil under "oaid" as a nested object and returns true; a null map
	 * leaves the JSON untouched and returns false.
	 */
	@Override
	public final boolean parseJson(JSONObject json) throws JSONException {
		
		final SharedPreferences prefs = this.settings.prefs;
		Map<String,String> res = DeviceIdUtil.getOaidMap(this.ctx, prefs);
		if (res != null) {
			json.put("oaid", new JSONObject(res));
            return true;
        }
		return false;
	}
}
