/*
 * Wraps a Runnable so it can run on an executor and be disposed, using three atomic slots: the
 * container it belongs to, its Future or an end marker, and the thread running it. setFuture
 * stores the executor's Future, run executes the body and then marks both slots finished, and
 * dispose marks them cancelled. These calls may race in any order, and whichever compare-and-set
 * wins on a slot decides the outcome. Finishing or disposing removes the task from its container.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class CancellableTask extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    /**
     * Markers stored in the slots in place of a container or Future; they are compared by identity
     * only.
     */
    public static final Object STATE_COMPLETED = new Object();
    public static final Object STATE_CANCELLED = new Object();
    public static final Object STATE_INTERRUPTED = new Object();
    public static final Object STATE_DISPOSED = new Object();

    /**
     * Slot indexes: TASK holds the container or a marker, FUTURE the Future or a marker, THREAD
     * the thread currently inside run.
     */
    private static final int TASK = 0;
    private static final int FUTURE = 1;
    private static final int THREAD = 2;

    public final Runnable runnable;

    public CancellableTask(Runnable runnable, DisposableContainer callback) {
        super(3);
        this.runnable = runnable;
        lazySet(TASK, callback);
    }

    /**
     * If dispose ran before the Future arrived, the marker it left decides how the new Future is
     * cancelled; otherwise the Future is stored, retrying if the slot changes between the read and
     * the compare-and-set.
     */
    public void setFuture(Future<?> future) {
        for (; ; ) {
            Object o = get(FUTURE);
            if (o == STATE_DISPOSED) {
                // run has already finished, so the Future is left alone.
                return;
            }
            if (o == STATE_CANCELLED) {
                future.cancel(false);
                return;
            }
            if (o == STATE_INTERRUPTED) {
                future.cancel(true);
                return;
            }
            if (compareAndSet(FUTURE, o, future)) {
                return;
            }
        }
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void dispose() {
        // 循环CAS更新Future槽位的状态
        for (; ; ) {
            Object o = get(FUTURE);

            // 任务已执行结束
            if (o == STATE_DISPOSED) {
                break;
            }

            // 已被状态位标已取消
            if (o == STATE_CANCELLED) {
                break;
            }

            // 已被状态位标已中断
            if (o == STATE_INTERRUPTED) {
                break;
            }

            // 由非执行线程调用时需要中断执行线程
            boolean isConcurrent = get(THREAD) != Thread.currentThread();
            Object state = isConcurrent ? STATE_INTERRUPTED : STATE_CANCELLED;

            if (!compareAndSet(FUTURE, o, state)) {
                continue;
            }

            // 取消已设置的Future
            if (o != null) {
                ((Future<?>) o).cancel(isConcurrent);
            }
            break;
        }

        for (; ; ) {
            Object o = get(TASK);

            // 任务已执行结束
            if (o == STATE_DISPOSED) {
                return;
            }

            // 已从回调中移除
            if (o == STATE_COMPLETED) {
                return;
            }

            // 没有回调
            if (o == null) {
                return;
            }

            // 标记当前异步任务已失效
            if (compareAndSet(TASK, o, STATE_COMPLETED)) {
                ((DisposableContainer) o).delete(this);
                return;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        Object o = get(TASK);
        return o == STATE_DISPOSED || o == STATE_COMPLETED;
    }

    @Override
    public void run() {
        // 记录执行线程
        lazySet(THREAD, Thread.currentThread());

        try {
            runnable.run();
        } catch (Throwable e) {
            // Errors from the body are handed off here instead of reaching the executor.
            StringUtils.handleError(e);
        } finally {
            lazySet(THREAD, null);

            // If dispose already swapped in STATE_COMPLETED it has removed the task, so nothing is
            // deleted; a null container is still replaced by STATE_DISPOSED, so isDisposed reports
            // true.
            Object o = get(TASK);

            // 执行结束后通知回调
            if (o != STATE_COMPLETED && compareAndSet(TASK, o, STATE_DISPOSED) && o != null) {
                ((DisposableContainer) o).delete(this);
            }

            // A cancel or interrupt marker left by dispose is kept so a later setFuture still
            // cancels its Future; anything else, including a stored Future, becomes
            // STATE_DISPOSED.
            for (; ; ) {
                o = get(FUTURE);

                // 已取消或已中断时保留原状态
                if (o == STATE_CANCELLED) {
                    break;
                }
                if (o == STATE_INTERRUPTED) {
                    break;
                }
                if (compareAndSet(FUTURE, o, STATE_DISPOSED)) {
                    break;
                }
            }
        }
    }
}
