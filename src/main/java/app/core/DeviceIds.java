/*
 * Supplies one identifier per preferences store: a random UUID kept under the "cdid" key, created
 * on first request and returned unchanged on later calls.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIds {
    public static ComponentFactory<String> deviceIdProvider = new ComponentFactory<String>() {
        @Override
        public String create(Object[] param) {
            // The first argument must be a SharedPreferences, or the cast throws.
            SharedPreferences prefs = (SharedPreferences) param[0];
            String savedCdid = prefs.getString("cdid", "");
            // The empty default covers both a missing and an empty stored value.
            if (TextUtils.isEmpty(savedCdid)) {
                savedCdid = UUID.randomUUID().toString();
                prefs.edit().putString("cdid", savedCdid).apply();
            }
            return savedCdid;
        }
    };
}
