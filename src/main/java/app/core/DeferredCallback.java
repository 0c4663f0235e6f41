/*
 * Runnable that, when run, reports a successful result for the stored request to the callback and
 * then calls onFinish.
 */
package app.core;

public class DeferredCallback implements Runnable {
    public final ImageLoader.UpdateCallback callback;
    public final ImageLoader.RequestItem request;

    public DeferredCallback(ImageLoader parent, ImageLoader.UpdateCallback callback, ImageLoader.RequestItem request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        callback.onResult(request, true);
        callback.onFinish();
    }
}
