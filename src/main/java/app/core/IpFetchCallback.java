/*
 * Parses the HTTP response body as JSON and takes its "remote" value. When the owner has
 * preferences, it saves that value under "ip_key", then logs the raw body at level 0. Read or
 * parse errors are dropped, and request failures do nothing.
 */
package app.core;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

public class IpFetchCallback extends NetLogUtils.SafeCallback {
    public final IpFetchOwner owner;

    public IpFetchCallback(IpFetchOwner ipFetchOwner) {
        super();
        this.owner = ipFetchOwner;
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws IOException {
        try {
            String responseStr = response.body().string();
            String ipStr = new JSONObject(responseStr).getString("remote");
            if (owner.prefs != null) {
                owner.prefs.editor.putString("ip_key", ipStr).apply();
            }
            DeviceLogHelper.logByLevel(0, "ip", "ipjson == " + responseStr);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }
}
