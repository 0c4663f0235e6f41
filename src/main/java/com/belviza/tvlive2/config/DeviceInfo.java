package com.belviza.tvlive2.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.belviza.base.util.PrefStore;

/**
 * The box's number the user gives when asking for support: the one the server gave ("USER_NUMBER"
 * of "CONFIG"), else the system's Android id.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public String getUserNumber() {
        String number = new PrefStore("CONFIG", context).getString("USER_NUMBER", "");
        if (TextUtils.isEmpty(number)) {
            number = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return number == null ? "" : number;
    }
}
