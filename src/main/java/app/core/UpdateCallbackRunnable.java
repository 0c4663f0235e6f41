/*
 * Runs an ImageLoader update callback's onComplete when posted; the ImageLoader argument is not
 * stored.
 */
package app.core;

public class UpdateCallbackRunnable implements Runnable {
    public final ImageLoader.UpdateCallback callback;

    public UpdateCallbackRunnable(ImageLoader imageLoader, ImageLoader.UpdateCallback updateCallback) {
        callback = updateCallback;
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
