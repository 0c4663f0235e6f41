package app.core;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap and exposes a count and lifecycle hooks.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap results);

    int getCount();

    void onRecycle();

    void onRelease();

    void onReset();

    void onSize();

    void onStop();
}
