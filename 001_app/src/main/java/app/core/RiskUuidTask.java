package app.core;

import android.text.TextUtils;

import java.io.File;

public class RiskUuidTask extends SafeAsyncTask {
    public final DeviceIdStore.DeviceCallback callback;
    public final DeviceIdStore owner;

    public RiskUuidTask(DeviceIdStore deviceIdStore, DeviceIdStore.DeviceCallback deviceCallback) {
        this.owner = deviceIdStore;
        this.callback = deviceCallback;
    }

    @Override
    public Object doInBackgroundSafely() {
        File uuidFile = Utils.getDataFile("uuid.data");
        String uuid = Utils.readFileText(uuidFile);
        if (!StringUtils.isBlank(uuid)) {
            owner.riskUuid = uuid;
            owner.prefs.editor.putString("risk_uuid", uuid).apply();
            PluginBridge.addParams("uuid", owner.riskUuid);
        } else if (!TextUtils.isEmpty(owner.riskUuid)) {
            Utils.writeStringToFile(owner.riskUuid, uuidFile);
            PluginBridge.addParams("uuid", owner.riskUuid);
        }
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object obj) {
        if (callback != null) { //保存uuid之后通知回调
            callback.onUuidSaved();
        }
        super.onPostExecuteSafely(obj);
    }
}
