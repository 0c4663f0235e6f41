/*
 * Re-emits each signal from the source after a fixed delay on a scheduler worker. subscribeActual
 * makes one worker per subscription and subscribes a DelaySubscriber to the source. The subscriber
 * turns each onNext, onError and onComplete into a Runnable scheduled on that worker. Errors are
 * delayed like items or sent at once, depending on delayError. The terminal tasks dispose the
 * worker once they have signalled downstream.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;

public final class DelayObservable<T> extends ForwardingBase<T, T> {

    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public DelayObservable(ObservableSource<T> source, long timeout,
                     TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // When errors are not delayed, an error is scheduled with zero delay and can run ahead of
        // items whose delay has not yet elapsed, so the downstream is serialized to keep its calls
        // from overlapping.
        Observer observer = delayError ? t : new SerializedObserver<>(t);

        // Disposing this worker cancels every task it still holds for this subscriber.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelaySubscriber<>(observer, timeout, unit, w, delayError));
    }

    public static final class DelaySubscriber<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;
        public final long delay;
        public final TimeUnit timeUnit;
        public final Scheduler.Worker worker;
        public final boolean delayErrors;

        public Disposable upstream;


        public DelaySubscriber(Observer<? super T> actual, long delay, TimeUnit timeUnit, Scheduler.Worker worker, boolean delayErrors) {
            this.downstream = actual;
            this.delay = delay;
            this.timeUnit = timeUnit;
            this.worker = worker;
            this.delayErrors = delayErrors;
        }

        @Override
        public void onSubscribe(Disposable s) {
            // Only the first upstream is accepted; validate disposes and reports any second one.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Each item is delayed separately by the same amount, which keeps the gaps between
            // items: items at 0 ms and 30 ms with a 100 ms delay are delivered at 100 ms and 130
            // ms.
            worker.schedule(new OnNext(t), delay, timeUnit);
        }

        @Override
        public void onError(Throwable t) {
            // With delayErrors false, an error at 50 ms after an item at 0 ms (delay 100 ms) is
            // delivered at 50 ms, before that item.
            worker.schedule(new OnError(t), delayErrors ? delay : 0L, timeUnit);
        }

        @Override
        public void onComplete() {
            worker.schedule(new OnCompleted(), delay, timeUnit);
        }

        @Override
        public void dispose() {
            // Cancels the source and drops any signals scheduled but not yet run.
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Also reports true after a terminal task has run, because those tasks dispose the
            // worker.
            return worker.isDisposed();
        }

        public final class OnNext implements Runnable {
            public final Object value;

            public OnNext(Object value) {
                this.value = value;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                downstream.onNext((T) value);
            }
        }

        public final class OnError implements Runnable {
            public final Throwable error;

            public OnError(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(error);
                } finally {
                    // The finally block releases the worker even if the downstream throws.
                    worker.dispose();
                }
            }
        }

        public final class OnCompleted implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    worker.dispose();
                }
            }
        }
    }
}
