package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessInfoProvider extends JsonModel {
    public final Context context;

    public AccessInfoProvider(Context context) {
        super(true, true);
        this.context = context;
    }

    /**
     * Adds the connected network type under "access" and always reports success. The
     * MissingPermission lint check is suppressed for that call.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public boolean parseJson(JSONObject paramJSONObject) throws JSONException {
        paramJSONObject.put("access", StringUtils2.getConnectedNetwork(context));
        return true;
    }
}
