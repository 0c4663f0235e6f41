/*
 * Keeps a 64-bit device id, its creation time and a validity flag in private shared preferences
 * named after the app id, and reconciles them with a remote check service. The constructors load
 * the stored values. The two-argument constructor also picks the endpoint and creates and saves a
 * fresh id when none is stored or it is unconfirmed. checkId sends the id and hardware identifiers
 * to the service, adopts any replacement id and marks it valid. update sets both values directly,
 * and getId reports INVALID_ID until confirmation.
 */
package com.ralrebex.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.device.utils.DeviceInfo;
import com.ralrebex.device.utils.HttpClient;
import com.ralrebex.device.utils.NumberConverter;
import com.ralrebex.log.api.utils.LogUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceId {
    public static final String TAG = "DeviceId";
    /**
     * The preferences name includes the app id from DeviceDataManager, so each app id keeps its
     * own stored id.
     */
    public SharedPreferences mPreferences = null;
    public Context mContext = null;
    public long mId;
    public long mTime;
    public boolean isValid;
    public static final long INVALID_ID = 0;
    /**
     * This field is static, so the latest two-argument constructor call decides the endpoint that
     * checkId uses for every instance.
     */
    public static boolean isReleaseVersion;

    public DeviceId(Context cxt) {
        mContext = cxt;
        if (null == mPreferences) {
            mPreferences = mContext.getSharedPreferences("device_preference_" + DeviceDataManager.getInstance().getAppId(), Context.MODE_PRIVATE);
        }
        readLocal();
    }

    public DeviceId(Context cxt, boolean isReleaseVersion) {
        this(cxt);
        DeviceId.isReleaseVersion = isReleaseVersion;
        // A stored id that was never confirmed is also replaced, so an unconfirmed id is
        // regenerated each time this constructor runs.
        if (mId == INVALID_ID || !isValid) {
            mId = create();
            mTime = System.currentTimeMillis();
            saveLocal();
        }
    }

    private long create() {
        String mac = DeviceInfo.getEth0Mac(mContext);
        long macNo = 0;
        if (!TextUtils.isEmpty(mac)) {
            macNo = mac.hashCode();
        }
        long id = 0;
        long part1 = UUID.randomUUID().hashCode();
        long part2 = UUID.randomUUID().hashCode();

        if (macNo == 0) {
            macNo = part1;
        }

        // The int mac hash fills the upper 32 bits, with its sign-extended bits shifted out, and
        // the mask keeps 31 random low bits. For example, hash 0x12345678 with part2 -1 gives
        // 0x123456787FFFFFFF.
        id = (macNo << 32) | (part2 & 0x7FFFFFFF);
        // Zero is INVALID_ID, so that outcome retries with fresh random values. It only happens
        // when both halves come out zero.
        return (id == 0) ? create() : id;
    }

    /**
     * An id that is already confirmed returns true without a network request.
     */
    public boolean checkId() {
        if (isValid) {
            return true;
        }
        CloudIdInfo ci = getCloudId();
        if (ci == null || ci.mCode != 0) {
            LogUtil.e(DeviceDataManager.BusinessTag, "", TAG, "Check ID failed!");
            return false;
        }

        // Stored values are reloaded after the request, so a confirmation saved meanwhile through
        // update or another instance takes precedence over the response.
        readLocal();
        if (isValid) {
            LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "id is valid, no need update");
            return true;
        }

        // A valid value of false means the server issued a different id, which replaces the local
        // one. The stored time is left unchanged.
        if (!ci.isValid) {
            mId = ci.mCloudId;
        }
        isValid = true;
        saveLocal(); // update local
        return true;
    }

    // query if id exists in server
    private CloudIdInfo getCloudId() {
        CloudIdInfo ci = new CloudIdInfo();
        HashMap<String, String> params = new HashMap<String, String>();

        String url = isReleaseVersion ? "https://idcheck.ralrebex.com/":"https://idcheck-pre.ralrebex.com/";
        params.put("version", "1");
        params.put("nid", "" + mId);

        // Each MAC is sent as its mac2Long number, or as an empty string when it is missing or
        // converts to zero.
        if (DeviceInfo.getEth0Mac(mContext) != null && (NumberConverter.mac2Long(DeviceInfo.getEth0Mac(mContext)) != 0l)) {
            params.put("eth0", "" + NumberConverter.mac2Long(DeviceInfo.getEth0Mac(mContext)));
        } else {
            params.put("eth0", "");
        }

        if (DeviceInfo.getWlan0Mac(mContext) != null
                && (NumberConverter.mac2Long(DeviceInfo.getWlan0Mac(mContext)) != 0l)) {
            params.put("wlan0", "" + NumberConverter.mac2Long(DeviceInfo.getWlan0Mac(mContext)));
        } else {
            params.put("wlan0", "");
        }

        if (DeviceInfo.getBSSID(mContext) != null && (NumberConverter.mac2Long(DeviceInfo.getBSSID(mContext)) != 0l)) {
            params.put("bssid", "" + NumberConverter.mac2Long(DeviceInfo.getBSSID(mContext)));
        } else {
            params.put("bssid", "");
        }

        params.put("aid", DeviceInfo.getAndroidID(mContext));
        params.put("sn", DeviceInfo.getSerialNumber(mContext));
        params.put("imei", DeviceInfo.getIMEI(mContext));
        String r = "";

        boolean failed = true;
        try {
            r = HttpClient.get(url, params);
            LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "r=" + r);
            // failed stays true when the request or JSON parsing throws, or when the code is not
            // 0, and each of these cases yields null.
            failed = !ci.parse(new JSONObject(r));
        } catch (Exception e) {
            LogUtil.e(DeviceDataManager.BusinessTag, "", TAG, "Get CloudId error: " + e.toString());
            e.printStackTrace();
        }
        return (failed) ? null : ci;
    }

    public class CloudIdInfo {
        public int mCode;        // 0 为成功
        public boolean isValid;  // true：使用传入的id false：返回不同的id
        public long mCloudId;      // 返回更新的id

        public boolean parse(JSONObject object) {
            if (object == null) {
                return false;
            }
            try {
                // A missing code defaults to -1 and so counts as failure, while a missing valid or
                // nid defaults to false or 0.
                mCode = object.optInt("code", -1);
                isValid = object.optBoolean("valid");
                mCloudId = object.optLong("nid");
            } catch (Exception e) {
                LogUtil.w(DeviceDataManager.BusinessTag, "", TAG, "parse issue");
            }
            LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "mCode=" + mCode);
            LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "isValid=" + isValid);
            LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "mCloudId=" + mCloudId);
            return mCode == 0;
        }
    }

    public long getId() {
        if (!isValid()) {
            return INVALID_ID;
        }
        return mId;
    }

    public long getTime() {
        return mTime;
    }

    public boolean isValid() {
        return isValid;
    }

    private void readLocal() {
        mId = mPreferences.getLong("id", INVALID_ID);
        mTime = mPreferences.getLong("time", 0);
        isValid = mPreferences.getBoolean("valid", false);

        LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "readLocal, id = " + mId + ", time = " + mTime + ", valid = " + isValid);
    }

    public void saveLocal() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong("id", mId);
        editor.putLong("time", mTime);
        editor.putBoolean("valid", isValid);
        editor.commit();
        LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "saveLocal, id = " + mId + ", time = " + mTime + ", valid = " + isValid);
    }

    public boolean update(long newId, long newTime) {
        // Setting the same confirmed id again changes nothing, not even the time. Any other call
        // overwrites and persists both values, and the method always returns true.
        if (mId == newId && isValid) {
            return true;
        }

        mId = newId;
        mTime = newTime;
        isValid = true;
        LogUtil.d(DeviceDataManager.BusinessTag, "", TAG, "update mId=" + mId);
        saveLocal();
        return true;
    }
}
