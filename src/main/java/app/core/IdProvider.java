package app.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ta.utdid2.device.UTDevice;

import java.io.File;

/**
 * Each identifier is cached in memory, in the "risk_user_info" SharedPreferences and in a data
 * file.
 */
public class IdProvider {//设备id存储

    public static IdProvider instance;
    public Context context;
    public String riskUuid = "";
    public String tempCuuid = "";
    public String deviceId = "";
    public String riskFlag;
    public PrefStore prefs;

    public IdProvider(Context context) {
        // With a null context nothing is initialised and prefs stays null.
        if (context == null) {
            return;
        }

        this.context = context;
        this.prefs = new PrefStore(context, "risk_user_info", 0);

        try {
            // One-time cleanup guarded by deleted_invalid_data. Errors are swallowed, so if it
            // fails before the flag is set it runs again on the next construction.
            if (!this.prefs.preferences.getBoolean("deleted_invalid_data", false)) {
                this.prefs.editor.remove("risk_user_id").commit();
                StringUtils.deleteFile(UserDefinedUtils.getExternalFile("id.data"));
                this.prefs.editor.putBoolean("deleted_invalid_data", true).apply();
            }
        } catch (Throwable e) {
        }

        try {
            // Imports the pay-side device id only when none is stored yet.
            if (!this.prefs.preferences.contains("dsj_device_id") && !TextUtils.isEmpty(PayManager.getInstance(this.context).getDeviceId())) {
                if (!this.prefs.preferences.getBoolean("save_qr_device_id", false)) {
                    this.deviceId = PayManager.getInstance(this.context).getDeviceId();
                    saveValueAsync(this.deviceId, "dsj_device_id", UserDefinedUtils.getExternalFile("ddev.data"));
                    PluginInvoker2.addParams("deviceId", this.deviceId);
                }
            }
        } catch (Throwable e) {
        }

        // Set even if the import above threw, so the import is attempted at most once.
        this.prefs.editor.putBoolean("save_qr_device_id", true).apply();//标记已处理二维码设备id
    }

    public static IdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (IdProvider.class) {
                if (instance == null) {
                    instance = new IdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty plugin value overwrites the cached one. An empty plugin value falls back to the
     * cached value.
     */
    public String getTempCuuid(Context context) {
        String value = PluginBridge.getCuuidData(context);
        if (!TextUtils.isEmpty(value)) {
            this.prefs.editor.putString("KEY_TEMP_CUUID", value).apply();//设置SharedPreferences
        } else {
            value = this.prefs.preferences.getString("KEY_TEMP_CUUID", value);
        }
        return value;
    }

    public String getDeviceId() {
        // Memoised; an empty result is loaded again on the next call.
        return !TextUtils.isEmpty(this.deviceId) ? this.deviceId : (this.deviceId = loadValue("dsj_device_id", "ddev.data"));
    }

    public String getDeviceUid() {
        return getDeviceId();
    }

    /** The device id the server issued last stands for the device on the risk pages. */
    public String getDeviceToken() {
        return getDeviceId();
    }

    /** Keeps the device id that the device-info response carries, in prefs and in ddev.data. */
    public void updateDev(String id) {
        if (TextUtils.isEmpty(id) || id.equals(this.deviceId)) {
            return;
        }
        this.deviceId = id;
        saveValueAsync(id, "dsj_device_id", UserDefinedUtils.getExternalFile("ddev.data"));
    }

    public String getAlId() {
        return UTDevice.getUtdid(this.context);
    }

    public String getId() {
        return getRiskUuid();
    }

    public String getUuid() {
        return getRiskUuid();
    }

    /** With storage granted, syncs uuid and deviceId with the files in external storage. */
    public void fetchInvitationCode() {
        new DeviceInfoLoadTask(this, null).execute();
    }

    public String getRiskUuid() {
        if (!TextUtils.isEmpty(this.riskUuid)) {//当riskuuid非空时返回
            return this.riskUuid;
        } else {
            // Lookup order is memory, then prefs, then uuid.data. A new value is generated only
            // when all of them are empty.
            if (TextUtils.isEmpty(this.riskUuid = loadValue("risk_uuid", "uuid.data"))) {
                DeviceLogHelper.logByLevel(0, "PermanentData", "uuid create");
                String utdid = UTDevice.getUtdid(this.context);
                if (TextUtils.isEmpty(utdid)) {
                    try {
                        //如果UTDid为空可以使用android_id和序列
                        //来创建utdid
                        String androidId = Settings.System.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        String deviceSerial = StringUtils2.getDeviceSerial();
                        String macAddress = StringUtils2.getMacAddress(this.context);//获取mac地址
                        // Concatenates the parts; any null part appears as "null" in the string.
                        if (!StringUtils.isEmpty(androidId) || !StringUtils.isEmpty(deviceSerial) || !StringUtils.isEmpty(macAddress)) {
                            utdid = androidId + deviceSerial + macAddress;
                        }
                        DeviceLogHelper.logByLevel(0, "PermanentData", "Build.ID");
                    } catch (Throwable e) {
                    }
                } else {
                    DeviceLogHelper.logByLevel(0, "PermanentData", "UTDevice");//使用UTDid方法
                }
                this.riskUuid = StringUtils2.md5(utdid);//此时riskUuid为MD5摘要
                saveValueAsync(this.riskUuid, "risk_uuid", UserDefinedUtils.getExternalFile("uuid.data"));
            } else if (!TextUtils.isEmpty(this.riskUuid)) {//riskUuid非空情况下
                File uuidFile = UserDefinedUtils.getExternalFile("uuid.data");
                if (uuidFile == null || !uuidFile.exists()) {//文件不存在时重新写入
                    new RiskUuidTask(this, null).execute();
                }
            }
            return this.riskUuid;
        }
    }

    /**
     * Prefs are read first and the file second; a hit in the file is copied back into prefs.
     */
    public final String loadValue(String key, String file) {
        //先读取SharedPreferences，为空时读取文件
        String value = this.prefs.preferences.getString(key, "");
        if (StringUtils.isEmpty(value)) {
            value = UserDefinedUtils.readFileToString(UserDefinedUtils.getExternalFile(file));
            //读取文本转为字符串
            if (!StringUtils.isEmpty(value)) {
                DeviceLogHelper.logByLevel(0, "PermanentData", "uuid file");
                this.prefs.editor.putString(key, value).apply();//设置SharedPreferences
            }
        } else {//如果值非空情况下
            DeviceLogHelper.logByLevel(0, "PermanentData", "uuid sharePreference");//使用SharedPreferences
        }
        return value;
    }

    /**
     * Returns before either write happens. A null or empty text is stored as "".
     */
    public final void saveValueAsync(final String text, final String key, final File file) {
        //保存异步文本到参数key和file
        new Thread(new Runnable() {
            @Override
            public void run() {
                String finalText = TextUtils.isEmpty(text) ? "" : text;
                IdProvider.this.prefs.editor.putString(key, finalText).apply();
                //上面的语句设置SharedPreferences
                UserDefinedUtils.writeStringToFile(finalText, file);
                //写字符串text到文件file
            }
        }).start();
    }

    public interface DeviceCallback {
        void getCUU(String uu);
    }

    public interface Listener {
        void onFinish();
    }

}
