package common;

import android.content.Context;

/**
 * Whether channel changes count toward the flow ads (a setting, off by default).
 */
public class AdFlowChecker {
    public static boolean isEnabled(Context context) {
        return new PrefsHelper(context).getBoolean("ad_flow_enabled", false);
    }
}
