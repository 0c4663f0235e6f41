package app.core;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * A thread of the request queue that performs requests over the network, keeps cacheable
 * answers in the cache and delivers the result or the error.
 */
public class NetworkDispatcher extends Thread {
    public final BlockingQueue<Request<?>> queue;
    public final Network network;
    public final Cache cache;
    public final ResponseDelivery delivery;
    public volatile boolean quit;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                processRequest(queue.take());
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void processRequest(Request<?> request) {
        request.addMarker("network-queue-take");
        if (request.isCanceled()) {
            request.finish("network-discard-cancelled");
            return;
        }
        try {
            HttpResponse networkResponse = network.performRequest(request);
            request.addMarker("network-http-complete");
            // A 304 whose cached answer was delivered already needs no second delivery.
            if (networkResponse.followRedirects && request.hasHadResponseDelivered()) {
                request.finish("not-modified");
                return;
            }
            LoadResult<?> response = request.parseNetworkResponse(networkResponse);
            request.addMarker("network-parse-complete");
            if (request.shouldCache() && response.errorInfo != null) {
                cache.put(request.getCacheKey(), response.errorInfo);
                request.addMarker("network-cache-written");
            }
            delivery.postResponse(request, response);
        } catch (BaseException error) {
            delivery.postError(request, error);
        } catch (Exception e) {
            ErrorReporter.report(e, "Unhandled exception %s", e.toString());
            delivery.postError(request, new BaseException(e));
        }
    }
}
