/*
 * Runs a Runnable on a Worker made by the subclass's createWorker. schedule wraps the task in a
 * ScheduledRunnable, hands it to that worker with the delay, and returns the wrapper as the
 * Disposable. Once the task finishes, normally or by throwing, the wrapper disposes its worker, so
 * each scheduled call uses up its own worker. scheduleDirect on either class is schedule with zero
 * delay.
 */
package app.core;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    static {
        // Reads the drift tolerance property; the result is not kept.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }
    public abstract Worker createWorker();

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        final Worker w = createWorker();
        if (run == null) {
            throw new NullPointerException("run is null");
        }
        final ScheduledRunnable task = new ScheduledRunnable(run, w);
        w.schedule(task, delay, unit);

        return task;
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable runnable;
        public final Worker worker;
        public Thread thread;
        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                dispose();
                thread = null;
            }
        }

        @Override
        public void dispose() {
            // When called from run's finally on the task's own thread with a Sentinel worker, it
            // shuts the NewThreadWorker's executor down once, guarded by its disposed flag; from
            // any other thread, or for other workers, the worker's own dispose is used.
            if (thread == Thread.currentThread()
                    && worker instanceof Sentinel) {
                NewThreadWorker w = (NewThreadWorker) worker;
                if (!w.disposed) {
                    w.disposed = true;
                    w.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

    public abstract static class Worker implements Disposable {
        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

        public Disposable scheduleDirect(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        /**
         * Returns wall-clock time in the requested unit, truncated: 1500 ms read as
         * TimeUnit.SECONDS gives 1.
         */
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

    }
}
