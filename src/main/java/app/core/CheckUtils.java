package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * The device-id SDK's checks: the phone-state permission and the stored udid list.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /**
     * True when the app holds READ_PHONE_STATE.
     */
    public static boolean canReadPhoneState(Context context) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A udid list is valid when it holds at least one id and none of its ids is empty.
     */
    public static boolean isValidUdidList(JSONArray list) {
        if (list == null || list.length() == 0) {
            return false;
        }
        for (int i = 0; i < list.length(); i++) {
            if (TextUtils.isEmpty(list.optString(i, null))) {
                return false;
            }
        }
        return true;
    }
}
