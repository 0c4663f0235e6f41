/*
 * Returns the device's SIM ICC ids as one comma-separated string, or null. Before Android 5.1 it
 * reads the single serial number from TelephonyManager. From 5.1 on, it reads the ICC id of each
 * active subscription. Both paths read only when CheckUtils reports that phone state can be read,
 * and errors are logged instead of thrown.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * load sim 卡信息
 *
 */
public final class SimSerialNumberProvider implements DeviceMeta.ValueSource {
    public final Context context;

    @Override
    public final String getIccIds() {
        String[] simSerialArr = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The one-slot array is created before the permission check, so this path always
                // returns a string. When the permission is missing or the read fails, join renders
                // the null element as the text null.
                simSerialArr = new String[1];
                if (CheckUtils.canReadPhoneState(this.context)) {
                    AppLog.debug("[DeviceMeta&READ_PHONE_STATE] Try to get sim serial number.");
                    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                    try {
                        simSerialArr[0] = telephonyManager.getSimSerialNumber();
                    } catch (Throwable throwable) {
                        AppLog.logError(throwable);
                    }
                }
            } else if (CheckUtils.canReadPhoneState(this.context)) {
                // SubscriptionManager.from and the active subscription list exist only from API
                // 22, which the version check ensures.
                SubscriptionManager manager = SubscriptionManager.from(this.context);
                AppLog.debug("[DeviceMeta&READ_PHONE_STATE] Try to get active subscription info list.");
                List<SubscriptionInfo> activeSubList = manager.getActiveSubscriptionInfoList();
                // With no active subscription, the method returns null at once and skips the join.
                if (activeSubList == null || activeSubList.isEmpty()) {
                    return null;
                }
                simSerialArr = new String[activeSubList.size()];
                for (int index = 0; index < activeSubList.size(); ++index) {
                    simSerialArr[index] = activeSubList.get(index).getIccId();
                }
            }
        } catch (Throwable throwable) {
            AppLog.logError(throwable);
        }
        // On API 22 and later without permission, or after an exception before the array is set,
        // the array stays null and so does the result. Two subscriptions with ids A and B give
        // "A,B".
        if (simSerialArr != null) {
            return TextUtils.join((CharSequence) ",", (Object[]) simSerialArr);
        }
        return null;
    }

    public SimSerialNumberProvider(Context context) {
        this.context = context;
    }
}
