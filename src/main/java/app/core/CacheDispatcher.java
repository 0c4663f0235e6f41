package app.core;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * The thread of the request queue that answers requests from the cache: a fresh entry is
 * delivered at once; a missing or expired one sends the request on to the network queue
 * (pendingQueue); an entry that needs a refresh is delivered and the request still goes to the
 * network.
 */
public class CacheDispatcher extends Thread {
    public final BlockingQueue<Request<?>> cacheQueue;
    public final BlockingQueue<Request<?>> pendingQueue;
    public final Cache cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.pendingQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        cache.initialize();
        while (true) {
            try {
                processRequest(cacheQueue.take());
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void processRequest(final Request<?> request) throws InterruptedException {
        request.addMarker("cache-queue-take");
        if (request.isCanceled()) {
            request.finish("cache-discard-canceled");
            return;
        }
        CacheEntry entry = cache.get(request.getCacheKey());
        if (entry == null || entry.isExpired()) {
            request.addMarker(entry == null ? "cache-miss" : "cache-hit-expired");
            request.setCacheEntry(entry);
            pendingQueue.put(request);
            return;
        }
        request.addMarker("cache-hit");
        LoadResult<?> response = request.parseNetworkResponse(
                new HttpResponse(entry.data, entry.responseHeaders));
        if (!entry.refreshNeeded() || !response.isSuccess()) {
            delivery.postResponse(request, response);
            return;
        }
        request.addMarker("cache-hit-refresh-needed");
        request.setCacheEntry(entry);
        delivery.postResponse(request, response);
        new Thread(new QueuePutTask(this, request)).start();
    }
}
