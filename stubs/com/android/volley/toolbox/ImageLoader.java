// A stand-in for Volley's ImageLoader (not served), with the members that the tree's copy of
// NetworkImageView calls. It fetches the image on a thread of its own, scales it down to the
// size asked for, and answers on the main thread.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageListener {
        void onErrorResponse(Exception error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private final String requestUrl;
        private volatile Bitmap bitmap;
        private volatile boolean cancelled;

        ImageContainer(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        /** Cancels the request: its listener is not called any more. */
        public void cancelRequest() {
            cancelled = true;
        }

        /** The bitmap, once loaded. */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The url asked for. */
        public String getRequestUrl() {
            return requestUrl;
        }
    }

    /**
     * Loads the image at url (0 for a size = no limit on that side). The listener first gets the
     * empty container at once, then the loaded one or the error.
     */
    public ImageContainer get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight,
                            ImageView.ScaleType scaleType) {
        final ImageContainer container = new ImageContainer(url);
        listener.onResponse(container, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        throw new IllegalStateException("not an image: " + url);
                    }
                    if ((maxWidth > 0 && bitmap.getWidth() > maxWidth) || (maxHeight > 0 && bitmap.getHeight() > maxHeight)) {
                        float scale = Math.min(maxWidth > 0 ? (float) maxWidth / bitmap.getWidth() : 1f,
                                maxHeight > 0 ? (float) maxHeight / bitmap.getHeight() : 1f);
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    }
                    container.bitmap = bitmap;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!container.cancelled) {
                                listener.onResponse(container, false);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!container.cancelled) {
                                listener.onErrorResponse(e);
                            }
                        }
                    });
                }
            }
        }, "image-loader").start();
        return container;
    }
}
