/*
 * Keeps decoded bitmaps in an in-memory LRU cache sized in bytes, for use as the image loader's
 * cache. Both get and put catch and report any error instead of throwing.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

public class BitmapMemoryCache implements ImageLoader.ImageCache {
    public LruCache<String, Bitmap> cache;

    public BitmapMemoryCache() {
        int memClass = ((Long)Runtime.getRuntime().maxMemory()).intValue();
        // Capacity is one sixteenth of the maximum heap in bytes, in the same unit as sizeOf. For
        // example, a 256 MB heap gives a 16 MB cache.
        final int cacheSize = memClass / 16;
        this.cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Bytes per row times the row count. For example, a 100x100 ARGB_8888 bitmap
                // counts as 400 * 100 = 40000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public String resolveUrl(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return null;
    }

    @Override
    public Bitmap get(String key) {
        try {
            return (Bitmap)this.cache.get(key);
        } catch (Throwable e) {
            ErrorReporter.report(e, "DefaultImageCache get bitmap error");
            return null;
        }
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        // Empty or null keys and null bitmaps are skipped without any error.
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            try {
                this.cache.put(key, bitmap);
            } catch (Throwable e) {
                ErrorReporter.report(e, "DefaultImageCache put bitmap error");
            }

        }
    }
}
