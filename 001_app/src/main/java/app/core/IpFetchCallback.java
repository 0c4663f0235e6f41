package app.core;

import java.io.IOException;

import org.json.JSONObject;

public class IpFetchCallback extends DeviceLogHelper.SafeResponseCallback {
    public final IpFetchOwner owner;

    public IpFetchCallback(IpFetchOwner ipFetchOwner) {
        super();
        this.owner = ipFetchOwner;
    }

    @Override
    public void onResponseSafely(HttpCall call, HttpResponse response) {
        try {
            String responseStr = response.body.string();
            // Expects a JSON object with a string "remote". A parse error or missing key is
            // swallowed: nothing is stored or logged.
            String ipStr = new JSONObject(responseStr).getString("remote");
            if (owner.preferences != null) {
                // Stored under "ip_key" only when preferences exist.
                owner.preferences.editor.putString("ip_key", ipStr).apply();
            }
            DeviceLogHelper.logByLevel(0, "ip", "ipjson == " + responseStr);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
    }
}
