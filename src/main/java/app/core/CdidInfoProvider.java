/*
 * Writes the device id under "cdid" into a JSON object, reading it through DeviceIdUtil with the
 * context of the given AppConfig2.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdidInfoProvider extends JsonModel {

    public final AppConfig2 deviceSource;

    public CdidInfoProvider(AppConfig2 source) {
        super(true, false);
        this.deviceSource = source;
    }

    @Override
    public final boolean parseJson(JSONObject json) throws JSONException {
        String cdid = DeviceIdUtil.getDeviceId(this.deviceSource.context);
        // A null or empty id writes nothing and returns false.
        if (!TextUtils.isEmpty(cdid)) {
            json.put("cdid", cdid);
            return true;
        } else {
            return false;
        }
    }
}
