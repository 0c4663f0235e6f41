/*
 * Lazily created process-wide singleton over an MMKV store named "session_cache", with a session
 * object, retry and state counters, and a task field. clearSession logs the stored "session" JSON
 * string and then wipes the store and the in-memory session. ClearSessionTask is the TaskExecutor
 * task that runs clearSession on the singleton.
 */
package app.core;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class SessionCache {
    public static volatile SessionCache instance;
    public ClearSessionTask task;

    public MMKV cache;
    public TransferStats session;
    public int retries;
    public int sessionState;

    public SessionCache() {
        this.sessionState = 0;
        this.retries = 0;
        this.cache = MMKV.mmkvWithID("session_cache");
    }

    /**
     * Double-checked locking on a volatile field; only the first caller to reach the inner check
     * creates the instance and opens the MMKV store.
     */
    public static SessionCache getInstance() {
        if (instance == null) {
            synchronized (SessionCache.class) {
                if (instance == null) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }

    public final void clearSession() {
        String json = cache.decodeString("session");
        // When no session string is stored, or it is empty, nothing is logged and neither the
        // store nor the session field changes.
        if (!TextUtils.isEmpty(json)) {
            MoneyballLogger.instance.logEvent(json);
            // clear wipes every key in this MMKV store, not only "session".
            cache.clear();
            session = null;
        }
    }

    public static class ClearSessionTask extends TaskExecutor.Task {
        public ClearSessionTask() {
            // Passes the id 1001 to the TaskExecutor.Task base constructor.
            super(1001);
        }

        @Override
        public void run() {
            SessionCache.getInstance().clearSession();
        }
    }
}
