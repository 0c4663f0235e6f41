/*
 * Loads one image for RequestManager2 on whichever thread runs it. It posts a start notice through
 * the manager's handler and builds a cache key. It then either delivers a cached bitmap or joins
 * or starts a network request. Callers with the same key share one RequestEntry from
 * inFlightRequests or batchedResponses, so only the first queues an ImageRequest.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageLoadTask implements Runnable {

    public final RequestManager2 owner;

    public final String url;
    public final RequestManager2.ResultCallback listener;
    public final int width;
    public final int height;
    public final ImageView.ScaleType scaleType;

    public ImageLoadTask(RequestManager2 owner, String url, RequestManager2.ResultCallback listener, int width, int height, ImageView.ScaleType scaleType) {
        this.owner = owner;
        this.url = url;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    @Override
    public void run() {
        RequestManager2 manager = owner;
        String requestUrl = url;
        RequestManager2.ResultCallback callback = listener;
        int maxWidth = width;
        int maxHeight = height;
        ImageView.ScaleType scale = scaleType;
        // Posted before any lookup, so the handler runs the start callback ahead of the result
        // callback posted later on the same handler.
        manager.handler.post(new StartCallback(manager, callback));
        String cacheKey = manager.cache.getCacheKey(requestUrl, maxWidth, maxHeight, scale);
        // The fallback key folds size and scale into the URL: 100x50 with scale ordinal 1 gives
        // "#W100#H50#S1" followed by the URL.
        if (TextUtils.isEmpty(cacheKey)) {
            StringBuilder sb = new StringBuilder(requestUrl.length() + 12);
            sb.append("#W").append(maxWidth)
                    .append("#H").append(maxHeight)
                    .append("#S").append(scale.ordinal())
                    .append(requestUrl);
            cacheKey = sb.toString();
        }
        Bitmap cachedBitmap = manager.cache.getBitmap(cacheKey);
        if (cachedBitmap != null) {
            RequestManager2.RequestItem item = manager.new RequestItem(cachedBitmap, requestUrl, null, null);
            // On a cache hit the result still goes through the handler rather than being returned
            // directly.
            manager.handler.post(new DeferredCallback(manager, callback, item));
        } else {
            RequestManager2.RequestItem item = manager.new RequestItem(null, requestUrl, cacheKey, callback);
            RequestManager2.RequestEntry entry = manager.inFlightRequests.get(cacheKey);
            if (entry == null) entry = manager.batchedResponses.get(cacheKey);
            // Joining an existing entry avoids a duplicate request; this item then waits for that
            // entry's result.
            if (entry != null) {
                entry.items.add(item);
            } else {
                // The callback gets only the key, so results are matched to the entry registered
                // below by key.
                ImageRequest request = new ImageRequest(requestUrl, new BitmapRequestCallback(manager, cacheKey), maxWidth, maxHeight, scale, Bitmap.Config.RGB_565);
                manager.requestQueue.add(request);
                manager.inFlightRequests.put(cacheKey, new RequestManager2.RequestEntry(request, item));
            }
        }
    }

}
