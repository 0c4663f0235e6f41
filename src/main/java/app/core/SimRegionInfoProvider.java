/*
 * Adds the SIM's country ISO code, read from the telephony service, to the given JSON object under
 * sim_region and reports success.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SimRegionInfoProvider extends JsonModel {
    public final Context context;

    public SimRegionInfoProvider(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // "phone" is the string value of Context.TELEPHONY_SERVICE.
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        json.put("sim_region", tm.getSimCountryIso());
        return true;
    }
}
