/*
 * Schedules OkHttp-style calls. An asynchronous call runs on the executor while fewer than
 * maxRequests calls are running overall and fewer than maxRequestsPerHost running calls share its
 * host; otherwise it waits in readyAsyncCalls. Synchronous calls are only tracked in
 * runningSyncCalls. finished removes a call from its deque and can promote waiting calls in queue
 * order. The synchronized methods guard the three deques, while promoteCalls and
 * runningCallsForHost take no lock themselves and are called from inside them.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    public int maxRequests = 64;
    public int maxRequestsPerHost = 5;
    public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    public final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();
    public ExecutorService executorService;

    public Dispatcher() {
    }

    public Dispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Walks the waiting calls in insertion order and starts each one whose host has room. A call
     * whose host is full is skipped and does not block later calls. The walk stops once the global
     * limit is reached; for example, with maxRequests 64 and 63 running, at most one waiting call
     * starts.
     */
    public final void promoteCalls() {
        if (this.runningAsyncCalls.size() < this.maxRequests && !this.readyAsyncCalls.isEmpty()) {
            for (Iterator i = this.readyAsyncCalls.iterator(); i.hasNext(); ) {
                RealCall.AsyncCall call = (RealCall.AsyncCall) i.next();
                if (runningCallsForHost(call) < this.maxRequestsPerHost) {
                    i.remove();
                    this.runningAsyncCalls.add(call);
                    getExecutorService().execute(call);
                }
                if (this.runningAsyncCalls.size() >= this.maxRequests) {
                    return;
                }
            }
        }
    }

    public final <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        synchronized (this) {
            // A call that is not in the given deque throws AssertionError instead of being
            // ignored.
            if (calls.remove(call)) {
                if (promoteCalls) {
                    promoteCalls();
                }
                runningCallsCount();
            } else {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
    }

    public synchronized int runningCallsCount() {
        return this.runningAsyncCalls.size() + this.runningSyncCalls.size();
    }

    public synchronized ExecutorService getExecutorService() {
        if (this.executorService == null) {
            // Created lazily with no core threads, an unbounded maximum and a SynchronousQueue, so
            // each execute hands the call to an idle thread or starts a new one. Idle threads exit
            // after 60 seconds. Concurrency is limited by the deque checks, not by the pool.
            this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), StreamUtils.threadFactory("OkHttp Dispatcher", false));
        }
        return this.executorService;
    }

    public synchronized void enqueue(RealCall.AsyncCall call) {
        // Example: with maxRequestsPerHost 5 and five running calls to one host, a sixth call to
        // that host waits even though far fewer than 64 calls are running.
        if (this.runningAsyncCalls.size() >= this.maxRequests || runningCallsForHost(call) >= this.maxRequestsPerHost) {
            this.readyAsyncCalls.add(call);
        } else {
            this.runningAsyncCalls.add(call);
            getExecutorService().execute(call);
        }
    }

    public final int runningCallsForHost(RealCall.AsyncCall call) {
        int result = 0;
        // Only running async calls count toward the per-host limit; waiting calls and sync calls
        // do not.
        Iterator<?> it = this.runningAsyncCalls.iterator();
        while (it.hasNext()) {
            if (((RealCall.AsyncCall) it.next()).owner.originalRequest.url.host.equals(call.owner.originalRequest.url.host)) {
                result++;
            }
        }
        return result;
    }

    public synchronized void executed(RealCall call) {
        this.runningSyncCalls.add(call);
    }

    /**
     * Cancels each waiting call, running async call and running sync call, but does not remove any
     * of them from the deques.
     */
    public synchronized void cancelAll() {
        Iterator<?> it = this.readyAsyncCalls.iterator();
        while (it.hasNext()) {
            ((RealCall.AsyncCall) it.next()).owner.cancel();
        }
        Iterator<RealCall.AsyncCall> it2 = this.runningAsyncCalls.iterator();
        while (it2.hasNext()) {
            it2.next().owner.cancel();
        }
        Iterator<RealCall> it3 = this.runningSyncCalls.iterator();
        while (it3.hasNext()) {
            it3.next().cancel();
        }
    }
}
