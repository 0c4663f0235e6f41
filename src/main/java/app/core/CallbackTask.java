/*
 * Delivers a result index to a dispatcher's callback on run. The callback is looked up when run is
 * called, not at construction, and nothing happens if none is set.
 */
package app.core;

public final class CallbackTask implements Runnable {
    public final int index;
    public final TaskDispatcher owner;

    @Override // java.lang.Runnable
    public final void run() {
        ResponseCallback responseCallback = this.owner.callback;
        if (responseCallback != null) {
            responseCallback.onResult(this.index);
        }
    }

    public CallbackTask(TaskDispatcher taskDispatcher, int i) {
        this.owner = taskDispatcher;
        this.index = i;
    }
}
