/*
 * Runnable that flushes an AdStore and then persists it.
 */
package app.core;

public class FlushTask implements Runnable {

    public final AdStore store;

    public FlushTask(AdStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // A failure in flush skips persist, and any Throwable is swallowed without report.
        try {
            store.flush();
            AdStore.persist(store);
        } catch (Throwable ignore) {
        }
    }
}
