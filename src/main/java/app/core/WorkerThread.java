/*
 * Runs posted runnables in order on one background HandlerThread, which is started on demand and
 * quits after it has been idle. postRunnable creates the thread and its handler under the shared
 * lock when they are missing, cancels any pending quit and queues the runnable. After each
 * runnable the quit is scheduled again, quitDelayMs later. quitIfIdle tears the thread down only
 * if no runnable is queued, so the next post starts a fresh thread. callWithTimeout builds on
 * postRunnable to block the caller until a value comes back or the time runs out.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class WorkerThread {

    private static final int MSG_DELAY_QUIT = 0;
    private static final int MSG_RUN_RUNNABLE = 1;

    /**
     * Guards thread, handler and quit scheduling, so a post can't slip between the idle check in
     * quitIfIdle and the teardown.
     */
    public final Object lock = new Object();

    public final String threadName;
    public final int threadPriority;
    /**
     * For example, with 5000 the thread quits five seconds after its last runnable finishes, as
     * long as nothing new is posted.
     */
    public final int quitDelayMs;
    /**
     * Null whenever thread is null; both are set and cleared together under lock.
     */
    public Handler handler;
    public int pendingCount;
    public HandlerThread thread;

    // The callback run on worker thread.
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_QUIT:
                    quitIfIdle();
                    break;
                case MSG_RUN_RUNNABLE:
                    runAndScheduleQuit((Runnable) msg.obj);
                    break;
            }
            // Returning true marks every message as handled, so the Handler does not fall through
            // to its own handleMessage.
            return true;
        }
    };

    /**
     * @param threadName    Name of worker thread.
     *                      异步线程名称
     * @param threadPriority The priority of the worker thread.
     *                       Value of Process.THREAD_PRIORITY_xxxx
     *                       线程优先级
     * @param quitDelayMs    The delay (in millis) before quiting the idle thread.
     *                       闲置多久被销毁
     */
    public WorkerThread(String threadName, int threadPriority, int quitDelayMs) {
        this.threadName = threadName;
        this.threadPriority = threadPriority;
        this.quitDelayMs = quitDelayMs;
        pendingCount = 0;
    }

    /**
     * 带返回值的异步调用
     *  T 返回值类型
     *  callable 回调
     *  timeoutMillis 超时时长
     */
    public <T> T callWithTimeout(Callable<T> callable, int timeoutMillis) {
        // A lock and condition made for this call only, separate from the class lock, so waiting
        // here doesn't block other posts.
        final ReentrantLock lock = new ReentrantLock();
        final Condition cond = lock.newCondition();
        final AtomicReference<T> result = new AtomicReference<>();
        // Starts true and is cleared by the task once it has run, so false means the result is
        // ready.
        final AtomicBoolean completed = new AtomicBoolean(true);

        postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the callable throws, the exception is dropped and the result stays null,
                    // so the caller gets null, not a failure.
                    result.set(callable.call());
                } catch (Exception e) {
                    // 吞掉异常，这里用null填充
                }
                lock.lock();
                try {
                    completed.set(false);
                    cond.signal();
                } finally {
                    lock.unlock();
                }
            }
        });

        lock.lock();
        try {
            // The task may finish before the caller takes the lock, and its signal would then be
            // missed; checking the flag first avoids waiting for it.
            if (!completed.get()) {
                return result.get();
            }

            // awaitNanos returns the time still left, so the loop survives spurious wake-ups; a
            // 200 ms timeout starts at 200,000,000 ns.
            long remainingTimeNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            do {
                try {
                    remainingTimeNanos = cond.awaitNanos(remainingTimeNanos);
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
                if (!completed.get()) {
                    return result.get();
                }
            } while (remainingTimeNanos > 0);
            // Timing out is reported as an InterruptedException with the message timeout, thrown
            // without a throws clause.
            throw sneakyThrow(new InterruptedException("timeout"));
        } finally {
            lock.unlock();
        }
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased at runtime, so the original checked exception is thrown unchanged;
        // the declared return type lets callers write throw sneakyThrow(e).
        throw (E) thrown;
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public final void postRunnable(Runnable runnable) {
        synchronized (lock) {
            // 判断是否新创建HandlerThread
            if (thread == null) {
                thread = new HandlerThread(threadName, threadPriority);
                thread.start();
                // 设置handler
                handler = new Handler(thread.getLooper(), handlerCallback);
                pendingCount++;
            }
            // 删除掉上次的MSG_DELAY_QUIT
            handler.removeMessages(MSG_DELAY_QUIT);
            // The quit message is removed first so that an already scheduled quit cannot fire
            // ahead of this runnable.
            handler.sendMessage(handler.obtainMessage(MSG_RUN_RUNNABLE, runnable));
        }
    }

    //运行Runnable并且在闲置的时候找时机销毁
    public void runAndScheduleQuit(Runnable runnable) {
        // The runnable runs outside the lock, so new posts are not blocked while long work is in
        // progress.
        runnable.run();
        synchronized (lock) {
            // 删除原先的延迟销毁调度
            handler.removeMessages(MSG_DELAY_QUIT);
            // 重新调用MSG_DELAY_QUIT
            handler.sendMessageDelayed(handler.obtainMessage(MSG_DELAY_QUIT), quitDelayMs);
        }
    }

    //销毁异步线程
    public void quitIfIdle() {
        synchronized (lock) {
            // 再次检查队列是否还存在消息
            if (!handler.hasMessages(MSG_RUN_RUNNABLE)) {
                thread.quit();
                thread = null;
                handler = null;
            }
        }
    }
}
