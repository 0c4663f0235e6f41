/*
 * Loads the saved OAID record under the manager's lock and publishes it at once. It then asks the
 * provider for a fresh value; when one arrives, it saves and publishes a new record that keeps the
 * stored id and raises the count. The finally block releases the lock and then dispatches the
 * current OaidManager.oaid to the callbacks. Callbacks therefore run even when loading or fetching
 * throws, and they receive whatever value was set last.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.UUID;

public final class OaidInitTask implements Runnable {

    public final OaidManager oaidManager;

    public OaidInitTask(OaidManager oaidManager) {
        this.oaidManager = oaidManager;
    }

    @Override
    public final void run() {
        OaidManager manager = this.oaidManager;
        OaidLogger.log("Oaid#initOaid");
        try {
            manager.lock.lock();
            OaidLogger.log("Oaid#initOaid exec");
            OaidRecord stored = manager.store.load();
            OaidLogger.logEvent(new StoredOaidMessage(stored));
            if (stored != null) {
                OaidManager.oaid = stored.oaid;
                manager.oaidInfo = stored.toInfo();
            }
            // Only the provider call is timed, and the elapsed milliseconds are stored in the new
            // record.
            long start = SystemClock.elapsedRealtime();
            Context context = manager.context;
            OaidProvider provider = manager.provider;
            OaidRecord fetched = null;
            String storedId = null;
            OaidProvider.Result result;
            String oaidValue;
            Boolean limited;
            if (provider != null && (result = provider.fetch(context)) != null) {
                oaidValue = result.oaid;
                limited = result.limited;
                // Only device results carry extra data; for other results, any providerExtra set
                // earlier is kept and written into the record.
                if (result instanceof DeviceOaidProvider.DeviceResult) {
                    manager.providerExtra = ((DeviceOaidProvider.DeviceResult) result).extra;
                }
            } else {
                oaidValue = null;
                limited = null;
            }
            Pair<String, Boolean> pair = new Pair<>(oaidValue, limited);
            long elapsed = SystemClock.elapsedRealtime() - start;
            if (pair.first != null) {
                // Without a stored record, -1 makes requestCount 1; a stored count of 4 gives 5.
                int count = -1;
                if (stored != null) {
                    storedId = stored.id;
                    count = stored.count.intValue() + 1;
                }
                // 沿用已保存的标识，没有时生成新的
                String id = TextUtils.isEmpty(storedId) ? UUID.randomUUID().toString() : storedId;
                int requestCount = count > 0 ? count : 1;
                fetched = new OaidRecord(pair.first, id, pair.second, elapsed, System.currentTimeMillis(), requestCount, manager.providerExtra);
                OaidStore store = manager.store;
                // Replaces the "oaid" preference with the new record's JSON; apply writes it to
                // disk asynchronously.
                store.preferences.edit().putString("oaid", fetched.toJson().toString()).apply();
            }
            // When nothing was fetched, the stored values published above remain in place.
            if (fetched != null) {
                OaidManager.oaid = fetched.oaid;
                manager.oaidInfo = fetched.toInfo();
            }
            OaidLogger.logEvent(new ResultOaidMessage(fetched));
        } finally {
            manager.lock.unlock();
            OaidManager.dispatch(new DeviceIds.Oaid(OaidManager.oaid), OaidManager.getCallbacks());
        }
    }
}
