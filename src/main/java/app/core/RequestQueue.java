/*
 * Takes requests, assigns each a sequence number, tracks it as current, and routes it to a
 * cache-first queue or straight to the network queue by its shouldCache flag. Queued and finished
 * listeners are kept in separate lists, and results are delivered through a Handler on the main
 * Looper. The constructor sets up only the queues, cache, network and delivery; the four
 * dispatcher slots and the cache dispatcher are left empty.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

	/* The queue of requests that are actually going out to the network. */
	public final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
	public final List<RequestQueuedListener> requestQueuedListeners = new ArrayList<>();
	public final Cache cache;
	public final List<RequestFinishedListener> requestFinishedListeners = new ArrayList<>();
	public final ResponseDelivery delivery;
	/**
	 * incrementAndGet is used, so the first request added gets sequence 1.
	 */
	public final AtomicInteger sequenceGenerator = new AtomicInteger();
	public final Network network;
	/**
	 * Guarded by its own lock, since add can be called from any thread.
	 */
	public final Set<Request<?>> currentRequests = new HashSet<>();
	/* The queue of requests that go through the cache first. */
	public final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
	/* The network dispatchers. */
	public final NetworkDispatcher[] networkDispatchers;
	/* The cache dispatcher. */
	public CacheDispatcher cacheDispatcher;

	public RequestQueue(
			Cache cache, Network network) {
		this.cache = cache;
		this.network = network;
		networkDispatchers = new NetworkDispatcher[4];
		delivery = new MainThreadDelivery(new Handler(Looper.getMainLooper()));
	}

	public <T> Request<T> add(Request<T> request) {
		request.setStartTime();
		request.setRequestQueue(this);
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
		request.setSequence(sequenceGenerator.incrementAndGet());
		request.addMarker("add-to-queue");
		// Fires the finished listeners with event 0 before the request is queued, so they see it
		// before any dispatcher can.
		notifyRequestFinished(request, 0);
		if (!request.shouldCache()) {
			networkQueue.add(request);
			return request;
		}
		cacheQueue.add(request);
		return request;
	}

	public void notifyRequestFinished(Request<?> request, int event) {
		synchronized (requestFinishedListeners) {
			// Each listener runs while the list's lock is held.
			for (RequestFinishedListener listener : requestFinishedListeners) {
				listener.onRequestFinished(request, event);
			}
		}
	}

	public interface RequestFinishedListener {
		void onRequestFinished(Request<?> request, int event);
	}

	@Deprecated
	public interface RequestQueuedListener<T> {
		public void onRequestQueued(Request<T> request);
	}
}
