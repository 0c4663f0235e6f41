/*
 * Runs tasks on one shared background HandlerThread that is started lazily and stopped after it
 * has been idle. post starts the thread under lock if it is absent and queues a MSG_RUN message.
 * After each run, the handler callback schedules MSG_TIMEOUT ten seconds later, and that timeout
 * quits the thread unless more work is queued. callWithTimeout builds on post: it blocks the
 * caller on a condition until the task signals or the timeout passes. The thread and handler
 * fields are shared between callers and the worker thread, and are only touched inside the lock.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FontRequestWorker {

    // Shared worker thread and handler, accessed only when holding lock.
    public HandlerThread thread;
    public Handler handler;

    // Number of times the worker thread has been started.
    public int refCount = 0;

    /**
     * Monitor that guards thread and handler. post, the run path and the timeout path all
     * synchronize on it.
     */
    public final Object lock = new Object();

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * None of the arguments are stored. post always uses the name "fonts" and background priority.
     */
    public FontRequestWorker(String threadName, int priority, int idleTimeoutMs) {

    }

    /**
     * Run given runnable on background thread.
     */
    public final void post(Runnable runnable) {
        synchronized (lock) {
            // When the thread is missing, either on first use or after a timeout quit it, a new
            // thread and handler are created. refCount counts these starts.
            if (thread == null) {
                thread = new HandlerThread("fonts", Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                handler = new Handler(thread.getLooper(), callback);
                refCount++;
            }
            // Cancels a pending idle timeout so the thread is not quit while this new message
            // waits in the queue.
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendMessage(handler.obtainMessage(MSG_RUN, runnable));
        }
    }

    /**
     * Run given callable on background thread, and wait for the result.
     */
    public <T> T callWithTimeout(Callable<T> callable, int timeoutMs) throws InterruptedException {
        // This local lock shadows the lock field. It only coordinates this one call with its own
        // task.
        final ReentrantLock lock = new ReentrantLock();
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean pending = new AtomicBoolean(true);
        final Condition cond = lock.newCondition();

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the callable throws, the exception is dropped and the result stays null,
                    // so the caller receives null rather than an error.
                    result.set(callable.call());
                } catch (Exception e) {
                    // ignore
                }
                lock.lock();
                try {
                    // The flag is cleared and the condition signalled while holding the lock. The
                    // waiter checks the flag under the same lock, so it cannot miss the signal.
                    pending.set(false);
                    cond.signal();
                } finally {
                    lock.unlock();
                }
            }
        });

        lock.lock();
        try {
            // If the task already finished before the caller took the lock, the result is returned
            // without waiting.
            if (pending.get()) {
                // The timeout is converted to nanoseconds for awaitNanos. For example, 500 ms
                // becomes 500,000,000 ns.
                long remaining = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
                do {
                    try {
                        // awaitNanos returns the time left. The loop re-checks the flag after
                        // spurious wake-ups and waits only for the remainder.
                        remaining = cond.awaitNanos(remaining);
                    } catch (InterruptedException e) {
                        throw e;
                    }
                    if (!pending.get()) {
                        return result.get();
                    }
                } while (remaining > 0);

                // A timeout is reported as an InterruptedException with the message "timeout". The
                // task may still finish later on the worker thread.
                throw new InterruptedException("timeout");
            } else {
                return result.get();
            }
        } finally {
            lock.unlock();
        }
    }

    static final int MSG_TIMEOUT = 0;
    static final int MSG_RUN = 1;

    // Helper to execute messages on the worker thread.
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN:
                    final Runnable runnable = (Runnable) msg.obj;
                    runnable.run();

                    // Delay cleanup by ten seconds. Requests might trickle in, and we don't want
                    // the thread to be stopped, only to be started again a few ticks later.
                    synchronized (lock) {
                        handler.removeMessages(MSG_TIMEOUT);
                        // Each completed run pushes the idle shutdown ten seconds into the future,
                        // replacing any timeout already pending.
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT), 10000L);
                    }
                    return true;
                case MSG_TIMEOUT:
                    synchronized (lock) {
                        // A queued MSG_RUN means more work is waiting, so the thread is kept. That
                        // run will schedule a fresh timeout when it finishes.
                        if (handler.hasMessages(MSG_RUN)) {
                            return true;
                        }
                        // The fields are cleared after quitting, so the next post sees null and
                        // starts a new thread.
                        thread.quit();
                        thread = null;
                        handler = null;
                    }
                    return true;
                default:
                    return true;
            }
        }
    };
}
