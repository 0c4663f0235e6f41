package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread factory that names its threads as [name prefix]-[thread number].
 * <p>
 * If requested, threads are created via {@link NamedThread}.
 * <p>
 * The default priority of these threads is {@link Thread#NORM_PRIORITY}.
 */
public final class RxThreadFactory extends AtomicLong implements ThreadFactory {

    public final String prefix;

    public final int priority;

    public final boolean nonBlocking;

    /**
     * Creates threads with default priority.
     *
     * @param prefix the name prefix for the individual thread names
     */
    public RxThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }

    /**
     * Creates a thread factory with the given thread name prefix and priority.
     *
     * @param prefix   the name prefix for the individual thread names
     * @param priority the thread priority between {@link Thread#MIN_PRIORITY} and {@link Thread#MAX_PRIORITY}.
     */
    public RxThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    /**
     * Creates a thread factory with the given thread name prefix, priority and non-blocking
     * status.
     *
     * @param prefix      the name prefix for the individual thread names
     * @param priority    the thread priority between {@link Thread#MIN_PRIORITY} and {@link Thread#MAX_PRIORITY}.
     * @param nonBlocking should threads created by this factory be non-blocking (see {@link NamedThread})
     */
    public RxThreadFactory(String prefix, int priority, boolean nonBlocking) {
        this.prefix = prefix;
        this.priority = priority;
        this.nonBlocking = nonBlocking;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The factory itself is the counter: numbering starts at 1, so prefix "io" gives io-1,
        // io-2; the atomic increment keeps names unique across threads.
        String newName = prefix + '-' + incrementAndGet();
        Thread t;
        if (nonBlocking) {
            // NamedThread differs from Thread only in type, so non-blocking threads can be told
            // apart with instanceof.
            t = new NamedThread(r, newName);
        } else {
            t = new Thread(r, newName);
        }
        // A priority outside MIN_PRIORITY..MAX_PRIORITY makes setPriority throw
        // IllegalArgumentException.
        t.setPriority(priority);
        // Daemon threads do not keep the JVM alive once other threads finish.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return StringUtils2.appendAndBuild(StringUtils2.newBuilder("RxThreadFactory["), prefix, "]");
    }

    public static final class NamedThread extends Thread {

        public NamedThread(Runnable target, String name) {
            super(target, name);
        }
    }

}
