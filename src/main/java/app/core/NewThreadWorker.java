package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A Scheduler.Worker that runs its tasks on a single thread of its own (RxJava's NewThreadWorker).
 * dispose() stops the executor at once; Scheduler's task shuts it down once it ends on that thread.
 */
public class NewThreadWorker extends Scheduler.Worker implements Sentinel {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public NewThreadWorker(ThreadFactory threadFactory) {
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return Disposables.disposed();
        }
        Future<?> future = delay <= 0L ? executor.submit(run) : executor.schedule(run, delay, unit);
        return Disposables.fromFuture(future);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
