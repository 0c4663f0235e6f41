package app.core;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Receives a generated image and the extras kept for its URL (null when there are none).
 */
public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, Map<String, String> extras);
}
