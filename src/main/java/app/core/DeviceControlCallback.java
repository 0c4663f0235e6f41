package app.core;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The play control answer for this device: {"errCode":0,"data":{"control":1}} turns play control
 * on. A failed request or another answer leaves it off.
 */
public class DeviceControlCallback extends NetLogUtils.SafeCallback {
    public final DeviceControlManager owner;

    public DeviceControlCallback(DeviceControlManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.info("DeviceControl", "play control fail " + e.getMessage());
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        JSONObject data = json.optJSONObject("data");
        owner.enabled = json.optInt("errCode", -1) == 0 && data != null && data.optInt("control", 0) == 1;
    }
}
