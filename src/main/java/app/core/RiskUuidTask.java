/*
 * Reconciles the device's risk UUID between an external file and the IdProvider in the background,
 * then reports the result to the callback. A non-blank value in the file wins and is copied into
 * the provider's field and preferences. Otherwise a non-empty in-memory value is written to the
 * file. In both cases the value is also added as the "uuid" parameter.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;

public class RiskUuidTask extends SafeAsyncTask2 {
    public final IdProvider.DeviceCallback callback;
    public final IdProvider owner;

    public RiskUuidTask(IdProvider deviceIdStore, IdProvider.DeviceCallback deviceCallback) {
        this.owner = deviceIdStore;
        this.callback = deviceCallback;
    }

    @Override
    public Object doInBackgroundSafely() {
        File uuidFile = UserDefinedUtils.getExternalFile("uuid.data");
        String uuid = UserDefinedUtils.readFileToString(uuidFile);
        if (!StringUtils.isBlank(uuid)) {
            owner.riskUuid = uuid;
            owner.prefs.editor.putString("risk_uuid", uuid).apply();
            PluginInvoker2.addParams("uuid", owner.riskUuid);
        } else if (!TextUtils.isEmpty(owner.riskUuid)) {
            UserDefinedUtils.writeStringToFile(owner.riskUuid, uuidFile);
            PluginInvoker2.addParams("uuid", owner.riskUuid);
        }
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object obj) {
        if (callback != null) { //保存uuid之后通知回调
            callback.getCUU(owner.riskUuid);
        }
        super.onPostExecuteSafely(obj);
    }
}
