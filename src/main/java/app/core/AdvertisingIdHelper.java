/*
 * Resolves the Google advertising ID once per process and caches it in a static field. Play
 * services is asked first, and the "google_aid" preference is used when that gives nothing; the
 * preference is rewritten only when a non-empty ID differs from it.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {
    /**
     * Volatile so that the unlocked check in getAdvertisingId sees a value written inside the
     * lock. Null or empty means unresolved, so the next call looks it up again.
     */
    public volatile static String googleAid;

    public static String getAdvertisingId(Context context, PrefStore store) {
        String aid;
        if (TextUtils.isEmpty(googleAid)) {
            synchronized (AdvertisingIdHelper.class) {
                // Second check under the lock, so a thread that waited here returns the ID another
                // thread just resolved instead of querying again.
                if (!TextUtils.isEmpty(googleAid)) {
                    return googleAid;
                }
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    aid = advertisingIdInfo != null ? advertisingIdInfo.getId() : null;
                } catch (Throwable ignored) {
                    // Absent Play services classes give null without logging; any other failure is
                    // logged, and both cases fall through to the stored preference.
                    if (ignored instanceof ClassNotFoundException
                            || ignored instanceof NoClassDefFoundError) {
                        aid = null;
                    } else {
                        AppLog.logError(ignored);
                        aid = null;
                    }
                }
                if (TextUtils.isEmpty(aid)) {
                    aid = store.preferences.getString("google_aid", null);
                } else if (!TextUtils.equals(store.preferences.getString("google_aid", null), aid)) {
                    if (!TextUtils.isEmpty(aid)) {
                        store.editor.putString("google_aid", aid).apply();
                    }
                }
                googleAid = aid;
            }
        }
        return googleAid;
    }
}
