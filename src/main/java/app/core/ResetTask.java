/*
 * Runnable that clears the header store and then reloads it, swallowing any error either step
 * throws.
 */
package app.core;

public class ResetTask implements Runnable {

    public final HeaderStore host;

    public ResetTask(HeaderStore host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            HeaderStore.clear(host);
            HeaderStore.reload(host);
        } catch (Throwable unused) {
        }
    }
}
