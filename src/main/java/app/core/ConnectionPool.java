/*
 * Keeps a deque of pooled connections and evicts idle ones from a background task. The cleanup
 * runnable runs on the shared executor and calls cleanup repeatedly. Each call counts in-use and
 * idle connections, using pruneLeakedAllocations to drop allocation references whose targets were
 * collected. It removes at most one connection per pass and returns how long to wait before the
 * next pass. The runnable waits on the pool's monitor for that time and stops when cleanup returns
 * -1 after clearing cleanupRunning. The connection deque and idle timestamps are read and changed
 * inside that monitor.
 */
package app.core;

import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionPool {
    public static final Executor executor;

    static {
        byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY; //触发HttpUtil的静态初始化
        // Core size 0 with a SynchronousQueue means each task is handed to an idle thread or a new
        // one, and threads idle for 60 seconds end; threads are named by the factory.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<>(), new NamedThreadFactory("OkHttp ConnectionPool",
                true));
    }

    public final int maxIdleConnections = 5;
    public final long keepAliveNanos;
    /**
     * Loops until cleanup reports an empty pool; a result of 0 means a connection was just
     * evicted, so the next pass runs at once without waiting.
     */
    public final Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                long waitNanos = cleanup(System.nanoTime());
                if (waitNanos == -1) {
                    return;
                }
                if (waitNanos > 0) {
                    // Object.wait takes milliseconds plus a nanosecond remainder below one
                    // million, so for example 1,500,000 ns becomes 1 ms plus 500,000 ns.
                    long waitMillis = waitNanos / 1000000;
                    waitNanos -= (waitMillis * 1000000);
                    // wait requires holding the monitor; an interrupt only ends the wait early,
                    // and the loop then runs cleanup again.
                    synchronized (ConnectionPool.this) {
                        try {
                            ConnectionPool.this.wait(waitMillis, (int) waitNanos);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    };
    public final Deque<RealConnection> connections = new ArrayDeque<>();
    public final RouteDatabase routeDatabase = new RouteDatabase();
    public boolean cleanupRunning;

    public ConnectionPool() {
        keepAliveNanos = TimeUnit.MINUTES.toNanos(5);
    }

    /**
     * Returns -1 when the pool holds no connections, 0 after evicting one, or otherwise the
     * nanoseconds until the oldest idle connection reaches the keep-alive limit.
     */
    private long cleanup(long now) {
        int inUseConnectionCount = 0;
        int idleConnectionCount = 0;
        RealConnection longestIdleConnection = null;
        long longestIdleDurationNs = Long.MIN_VALUE;
        synchronized (this) {
            for (Iterator<RealConnection> i = this.connections.iterator(); i.hasNext(); ) {
                RealConnection connection = i.next();

                if (pruneLeakedAllocations(connection, now) > 0) { //仍在使用中
                    inUseConnectionCount++;
                } else {
                    idleConnectionCount++;

                    long idleDurationNs = now - connection.idleAtNanos;
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs;
                        longestIdleConnection = connection;
                    }
                }
            }
            // With 5 allowed idle connections and a 5 minute keep-alive, either six idle
            // connections or one idle for 5 minutes evicts the longest idle connection on this
            // pass.
            if (longestIdleDurationNs >= this.keepAliveNanos || idleConnectionCount > this.maxIdleConnections) { //超过保活时间或最大闲置连接数
                this.connections.remove(longestIdleConnection);
            } else if (idleConnectionCount > 0) { //不是最大闲置连接,还有连接
                // Example: if the longest idle connection has been idle for 2 minutes, the runner
                // waits the remaining 3 minutes.
                return this.keepAliveNanos - longestIdleDurationNs;
            } else if (inUseConnectionCount > 0) { //不是最大闲置连接，全部使用中
                // Every connection is busy, so nothing can expire sooner than a full keep-alive
                // period.
                return this.keepAliveNanos;
            } else {
                // The pool is empty; the flag is cleared here, inside the monitor, because the
                // runner stops after this return.
                this.cleanupRunning = false;
                return -1;
            }
        }

        // The socket is closed after the synchronized block, so closing it happens outside the
        // pool monitor.
        HttpUtil.closeQuietly(longestIdleConnection.socket);
        return 0;
    }

    /**
     * Removes allocation references whose StreamAllocation has been garbage collected and logs
     * each one as a leak with the stack trace stored on the reference. Returns the count of live
     * allocations that remain. cleanup calls this while holding the pool monitor.
     */
    public final int pruneLeakedAllocations(RealConnection connection, long now) {
        List<Reference<StreamAllocation>> allocations = connection.allocations;
        for (int i = 0; i < allocations.size(); ) {
            Reference<StreamAllocation> reference = allocations.get(i);

            if (reference.get() != null) {
                // i advances only past live references; after remove(i), the next element shifts
                // into slot i.
                i++;
                continue;
            }

            StreamAllocation.StreamAllocationReference narrowedReference = (StreamAllocation.StreamAllocationReference) reference;
            String message = "A connection to " + connection.route.address.url + " was leaked. Did you forget " +
                    "to close a response body?";
            TrustManagerUtils.CleanerFactory.logCloseableLeak(message, narrowedReference.callStackTrace);

            allocations.remove(i);
            // A connection that leaked is marked so that no new streams are placed on it.
            connection.noNewStreams = true;

            if (allocations.isEmpty()) {
                // Backdating idleAtNanos by the keep-alive time makes cleanup treat the connection
                // as already expired, so it is evicted on that pass.
                connection.idleAtNanos = now - keepAliveNanos;
                return 0;
            }
        }

        return allocations.size();
    }
}
