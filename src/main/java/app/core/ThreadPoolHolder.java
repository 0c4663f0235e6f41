/*
 * Holds two shared executors created at class load: a cached pool that adds threads as needed and
 * a pool of five fixed threads. Each pool uses its own NamedThreadFactory prefix, and an atomic
 * thread counter is shared with them.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHolder implements Runnable {
    public final boolean daemon;

    public static final ExecutorService cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(5, new NamedThreadFactory("ThreadPlus-fixed", true));
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public ThreadPoolHolder() {
        // The flag is final and set only here, so every instance reports false.
        daemon = false;
    }

    // Not meant to be run directly; always throws a NullPointerException.
    @Override
    public void run() {
        ((Runnable) null).run();
    }
}
