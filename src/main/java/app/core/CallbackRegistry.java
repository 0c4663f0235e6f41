/*
 * Keeps a static map of one-shot callbacks keyed by string. notifySuccess and notifyFailure remove
 * the entry for a key and then invoke it, so each registration fires at most once and a second
 * notify for the same key does nothing. Empty or unknown keys are ignored.
 */
package app.core;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    /**
     * The map is wrapped with Collections.synchronizedMap, so each single put or remove is
     * synchronized.
     */
    public static Map<String,Callback> callbacks = Collections.synchronizedMap(new HashMap<>());

    public static void notifySuccess(String key) {
        Callback c;
        if (TextUtils.isEmpty(key)) {
            return;
        } else {
            // Removing before invoking means the callback runs outside the map's lock and is
            // already gone if it registers again under the same key.
            c=TextUtils.isEmpty(key) ? null : callbacks.remove(key);
            if(c==null){
                return;
            }
        }
        c.onSuccess();
    }

    public static boolean isCached(String key) {
        // Delegates to AdExpConfig's enabled check under CACHE_KEY for this key.
        return AdExpConfig.getInstance().isEnabled(AdExpConfig.CACHE_KEY, key);
    }

    public static void notifyFailure(String key, String message) {
        Callback c;
        if (TextUtils.isEmpty(key)) {
            return;
        } else {
            c=TextUtils.isEmpty(key) ? null : callbacks.remove(key);
            if(c==null){
                return;
            }
        }
        c.onFailure(message);
        
    }

    public static interface Callback {
        void onSuccess();
        void onFailure(String msg);
    }
}
