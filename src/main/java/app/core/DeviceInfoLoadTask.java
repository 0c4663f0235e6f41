/*
 * Background task that reconciles the owner's riskUuid and deviceId with the external files
 * uuid.data and ddev.data, then tells the optional listener it has finished. For each value, an
 * existing file wins and overwrites the field in memory; with no file, a non-empty field is
 * written out to seed it.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;

public class DeviceInfoLoadTask extends SafeAsyncTask2 {

    public final IdProvider owner;
    public final IdProvider.Listener listener;

    public DeviceInfoLoadTask(IdProvider owner, IdProvider.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public Object doInBackgroundSafely() {
        // A present file replaces riskUuid even when riskUuid was already set; with no file and an
        // empty riskUuid nothing is written.
        File file = UserDefinedUtils.getExternalFile("uuid.data");
        if (file != null && file.exists()) {
            this.owner.riskUuid = UserDefinedUtils.readFileToString(file);
        } else if (!TextUtils.isEmpty(this.owner.riskUuid)) {
            UserDefinedUtils.writeStringToFile(this.owner.riskUuid, file);
        }
        file = UserDefinedUtils.getExternalFile("ddev.data");
        if (file != null && file.exists()) {
            this.owner.deviceId = UserDefinedUtils.readFileToString(file);
        } else if (!TextUtils.isEmpty(this.owner.deviceId)) {
            UserDefinedUtils.writeStringToFile(this.owner.deviceId, file);
        }

        return null;
    }

    @Override
    public void onPostExecuteSafely(Object result) {
        if (this.listener != null) {
            this.listener.onFinish();
        }
        super.onPostExecuteSafely(result);
    }
}
