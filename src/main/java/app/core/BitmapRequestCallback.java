/*
 * Receives the outcome of one keyed bitmap load and moves the bookkeeping onto the owner's
 * executor. A success first stores the bitmap in the owner's memory cache. Then, on either
 * outcome, the pending entry for the key is moved into the completed map and a
 * CallbackDispatchTask is posted on the owner's handler after the owner's delay. If no pending
 * entry exists for the key, nothing is dispatched, although a successful bitmap is still cached.
 */
package app.core;

import android.graphics.Bitmap;

public class BitmapRequestCallback implements LoadResult.LoadResultListener<Bitmap> {
    public final BitmapBatchLoader owner;
    public final String key;

    public BitmapRequestCallback(BitmapBatchLoader owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onSuccess(final LoadResult<Bitmap> result) {
        this.owner.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The cache write comes before the pending lookup, so the bitmap is cached even
                // when no request is still waiting for it.
                BitmapRequestCallback.this.owner.memoryCache.put(BitmapRequestCallback.this.key, result.value);
                // Removing the entry claims it, so only the first result for a key moves it to the
                // completed map and posts a dispatch.
                BitmapBatchLoader.Entry entry = BitmapRequestCallback.this.owner.pendingRequests.remove(BitmapRequestCallback.this.key);
                if (entry != null) {
                    entry.bitmap = result.value;
                    entry.result = result;
                    BitmapRequestCallback.this.owner.completedRequests.put(BitmapRequestCallback.this.key, entry);
                    BitmapRequestCallback.this.owner.handler.postDelayed(new CallbackDispatchTask(BitmapRequestCallback.this.owner, BitmapRequestCallback.this.key), BitmapRequestCallback.this.owner.delay);
                }
            }
        });
    }

    @Override
    public void onError(final LoadResult<Bitmap> result) {
        this.owner.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The error path skips the memory cache and only records the exception and result
                // on the entry.
                BitmapBatchLoader.Entry entry = BitmapRequestCallback.this.owner.pendingRequests.remove(BitmapRequestCallback.this.key);
                if (entry != null) {
                    entry.error = result.exception;
                    entry.result = result;
                    BitmapRequestCallback.this.owner.completedRequests.put(BitmapRequestCallback.this.key, entry);
                    BitmapRequestCallback.this.owner.handler.postDelayed(new CallbackDispatchTask(BitmapRequestCallback.this.owner, BitmapRequestCallback.this.key), BitmapRequestCallback.this.owner.delay);
                }
            }
        });
    }
}
