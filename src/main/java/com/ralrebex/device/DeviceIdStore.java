/*
 * Keeps a numeric device id, its creation time and a validity flag in private shared preferences,
 * and confirms the id with a remote service. Each instance loads the stored values when it is
 * built. The two-argument constructor also sets the release flag used by every instance and saves
 * a new local id when none is valid. checkDeviceId sends identifiers from DeviceInfo with the
 * current id, and on a success code marks the id valid; updateId lets the caller overwrite the id.
 */
package com.ralrebex.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrebex.device.utils.DeviceInfo;
import com.ralrebex.device.utils.HttpClient;
import com.ralrebex.device.utils.LogUtils;
import com.ralrebex.device.utils.NumberConverter;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceIdStore {

	public static final String TAG = "DeviceId";
    public static final long EMPTY_ID = 0;

	/**
	 * Static, so the value set by the two-argument constructor also chooses the endpoint for
	 * stores built later with the one-argument constructor.
	 */
	public static boolean releaseMode;
	public long id;
	public long idTime;
	public boolean idValid;
	public Context context = null ;
	public SharedPreferences prefs = null ;

	public DeviceIdStore(Context context) {
		this.context = context;
		if (prefs == null)
			prefs = context.getSharedPreferences("device_preference", Context.MODE_PRIVATE) ;
        loadLocal();
	}

	public DeviceIdStore(Context context, boolean releaseMode) {
        this(context) ;
        DeviceIdStore.releaseMode = releaseMode;
        // A stored id that was never confirmed is replaced on each such construction, so an id and
        // its time only last once checkDeviceId or updateId has marked them valid.
        if (id == EMPTY_ID || !idValid) {
            id = generateId();
            idTime = System.currentTimeMillis();
            saveLocal();
        }
	}

    private void loadLocal() {
        id = prefs.getLong("id", EMPTY_ID) ;
        idTime = prefs.getLong("time", EMPTY_ID) ;
        idValid = prefs.getBoolean("valid", false) ;
        LogUtils.d(TAG, "readLocal, id = " + id + ", time = " + idTime + ", valid = " + idValid);
    }

    // High 32 bits from the eth0 MAC hash (or a random value), low 31 bits random; retries on zero
    private long generateId() {
        long _mac = 0 ;
        String m = DeviceInfo.getEth0Mac(context) ;
        if (!TextUtils.isEmpty(m)) _mac = m.hashCode() ;
        long _aid = UUID.randomUUID().hashCode() ;
        long mId = (_mac == 0 ? _aid << 32 : _mac << 32) ;
        long rId = UUID.randomUUID().hashCode() ;
        // The mask keeps only bits 0 to 30, so a negative random int cannot sign-extend over the
        // high word; for example a MAC hash of 5 gives 0x0000000500000000 before the random low
        // part is ORed in.
        rId &= 0x7FFFFFFF ;
        mId |= rId ;
        if (mId != 0) {
            return mId ;
        }
        return generateId() ;
    }

    private CloudIdResult requestCloudId() {
        CloudIdResult result = new CloudIdResult() ;
        HashMap<String, String> params = new HashMap<String, String>() ;
        params.put("version", "1") ;
        params.put("nid", "" + id) ;
        // Each MAC-like value is sent as its mac2Long number when that is non-zero, otherwise as
        // an empty parameter, so the eth0, wlan0 and bssid keys are always present.
        if (DeviceInfo.getEth0Mac(context) != null && NumberConverter.mac2Long(DeviceInfo.getEth0Mac(context)) != 0)
            params.put("eth0", "" + NumberConverter.mac2Long(DeviceInfo.getEth0Mac(context))) ;
        else params.put("eth0", "") ;
        if (DeviceInfo.getWlan0Mac(context) != null && NumberConverter.mac2Long(DeviceInfo.getWlan0Mac(context)) != 0)
            params.put("wlan0", "" + NumberConverter.mac2Long(DeviceInfo.getWlan0Mac(context))) ;
        else params.put("wlan0", "") ;
        if (DeviceInfo.getBSSID(context) != null && NumberConverter.mac2Long(DeviceInfo.getBSSID(context)) != 0)
            params.put("bssid", "" + NumberConverter.mac2Long(DeviceInfo.getBSSID(context))) ;
        else params.put("bssid", "") ;
        params.put("aid", DeviceInfo.getAndroidID(context)) ;
        params.put("sn", DeviceInfo.getSerialNumber(context)) ;
        params.put("imei", DeviceInfo.getIMEI(context)) ;
        boolean failure = true ;
        try {
            String url = releaseMode ? "https://idcheck.example/" : "https://idcheck-pre.example/" ;
            String r = HttpClient.get(url, params) ;
            LogUtils.d(TAG, "r="+r) ;
            // A network error, a JSON error or a non-zero code leaves failure true, so the method
            // returns null.
            failure = !result.parse(new JSONObject(r)) ;
        } catch (Exception e) {
            LogUtils.e(TAG, "Get CloudId error: " + e.toString()) ;
            e.printStackTrace();
        }
        return failure ? null : result ;
    }

    public long getId() {
        return isValid() ? id : EMPTY_ID ;
    }

    public long getIdTime() {
        return idTime;
    }

    public boolean isValid() {
        return idValid ;
    }

    public void saveLocal() {
        SharedPreferences.Editor editor = prefs.edit() ;
        editor.putLong("id", id) ;
        editor.putLong("time", idTime) ;
        editor.putBoolean("valid", idValid) ;
        editor.commit() ;
        LogUtils.d(TAG, "saveLocal, id = " + id + ", time = " + idTime + ", valid = " + idValid);
    }

    public boolean checkDeviceId() {
        if (idValid) return true ;
        CloudIdResult er = requestCloudId() ;
        if (er == null || er.code != 0) {
            LogUtils.e(TAG, "Check ID failed!") ;
            return false ;
        }
        // The stored values are read again because another store may have confirmed or updated the
        // id while the request ran; if so, that stored id is kept.
        loadLocal() ;
        if (idValid) {
            LogUtils.d(TAG, "id is valid, no need update");
            return true ;
        }
        // When the reply's valid flag is false, its nid replaces the local id; in both cases the
        // id is then marked valid and saved, and idTime is left unchanged.
        if (!er.valid) id = er.cloudId ;
        idValid = true ;
        saveLocal() ;
        return true ;
    }

    public boolean updateId(long mid, long mIdTime) {
        // Repeating an update with the same id on a valid record writes nothing and keeps the old
        // time.
        if (id == mid && idValid)
            return true ;
        id = mid ;
        idTime = mIdTime ;
        idValid = true ;
        LogUtils.d(TAG, "update mId=" + id);
        saveLocal();
        return true ;
    }

    public class CloudIdResult {

        public int code ;
        public boolean valid ;
        public long cloudId ;

        public boolean parse(JSONObject jo) {
            if (jo == null)
                return false ;
            try {
                // A missing code becomes -1, so only an explicit code 0 counts as success; a
                // missing valid flag becomes false and a missing nid becomes 0.
                code = jo.optInt("code", -1) ;
                valid = jo.optBoolean("valid") ;
                cloudId = jo.optLong("nid") ;
            } catch (Exception e) { LogUtils.w(TAG, "parse issue") ; }
            LogUtils.d(TAG, "mCode=" + code) ;
            LogUtils.d(TAG, "isValid=" + valid) ;
            LogUtils.d(TAG, "mCloudId=" + cloudId) ;
            return code == 0 ;
        }
    }
}
