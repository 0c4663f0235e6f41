/*
 * Re-emits a source's items, error and completion on a Scheduler worker. ObserveOnObserver buffers
 * items either in its own SpscArrayQueue or in the upstream's fused queue. The AtomicInteger it
 * extends counts pending schedule requests so that only one run drains at a time. run either
 * signals a fusing downstream to poll, or drains the queue itself, using checkTerminated to decide
 * when to stop, send the terminal event and dispose the worker. With a TrampolineScheduler the
 * observer subscribes directly to the source.
 */
package app.core;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class ObserveOnOperator<T> extends ForwardingBase<T, T> {
    public final int bufferSize;
    public final boolean delayError;
    public final Scheduler scheduler;

    public ObserveOnOperator(ObservableSource<T> observableSource, Scheduler scheduler, boolean z, int i) {
        super(observableSource);
        this.scheduler = scheduler;
        this.delayError = z;
        this.bufferSize = i;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Scheduler scheduler = this.scheduler;
        // The trampoline runs tasks on the current thread, so no thread hop is needed and the
        // wrapper is skipped.
        if (scheduler instanceof TrampolineScheduler) {
            this.source.subscribe(observer);
        } else {
            this.source.subscribe(new ObserveOnObserver(observer, scheduler.createWorker(), this.delayError, this.bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends BasicIntQueueDisposable<T> implements Observer<T>, Runnable {
        public final int bufferSize;
        public final boolean delayError;
        public final Observer<? super T> downstream;
        /**
         * done and disposed are volatile because they are written on the upstream thread and read
         * on the worker. error is set before done, so a reader that sees done also sees the error.
         */
        public volatile boolean done;
        public Throwable error;
        public boolean outputFused;
        public SimpleQueue<T> queue;
        public int sourceMode;
        public Disposable upstream;
        public final Scheduler.Worker worker;
        public volatile boolean disposed;

        public ObserveOnObserver(Observer<? super T> observer, Scheduler.Worker worker, boolean z, int i) {
            this.downstream = observer;
            this.worker = worker;
            this.delayError = z;
            this.bufferSize = i;
        }

        /**
         * With delayError, an error waits until the queue is empty. Without it, the error is sent
         * at once and queued items are dropped. Completion always waits for an empty queue.
         */
        public boolean checkTerminated(boolean isDone, boolean empty, Observer<? super T> observer) {
            if (this.disposed) {
                this.queue.clear();
                return true;
            } else if (isDone) {
                Throwable th = this.error;
                if (this.delayError) {
                    if (empty) {
                        this.disposed = true;
                        if (th != null) {
                            observer.onError(th);
                        } else {
                            observer.onComplete();
                        }
                        this.worker.dispose();
                        return true;
                    }
                    return false;
                } else if (th != null) {
                    this.disposed = true;
                    this.queue.clear();
                    observer.onError(th);
                    this.worker.dispose();
                    return true;
                } else if (empty) {
                    this.disposed = true;
                    observer.onComplete();
                    this.worker.dispose();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void clear() {
            this.queue.clear();
        }

        @Override
        public void dispose() {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            this.upstream.dispose();
            this.worker.dispose();
            // getAndIncrement returns 0 only when no drain is running, so the queue is cleared
            // here. Otherwise the running drain sees disposed and clears it in checkTerminated.
            if (getAndIncrement() == 0) {
                this.queue.clear();
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public boolean isEmpty() {
            return this.queue.isEmpty();
        }

        @Override
        public void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            schedule();
        }

        @Override
        public void onError(Throwable th) {
            // A terminal event after the first goes to StringUtils.reportError instead of
            // downstream.
            if (this.done) {
                StringUtils.reportError(th);
                return;
            }
            this.error = th;
            this.done = true;
            schedule();
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // In async fusion (mode 2) the upstream has already put the item in the shared queue,
            // so onNext only triggers a drain and its argument is not used.
            if (this.sourceMode != 2) {
                this.queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                if (disposable instanceof QueueDisposable) {
                    QueueDisposable<T> queueFuseable = (QueueDisposable<T>) disposable;
                    // 7 is ANY | BOUNDARY. It accepts either sync or async fusion while marking
                    // that the consumer runs on another thread, so an upstream whose poll has side
                    // effects may refuse fusion.
                    int requestFusion = queueFuseable.requestFusion(7);
                    if (requestFusion == 1) {
                        // In sync mode the queue already holds every item and poll returning null
                        // means the end, so done is set at once and a drain is scheduled.
                        this.sourceMode = requestFusion;
                        this.queue = queueFuseable;
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        schedule();
                        return;
                    } else if (requestFusion == 2) {
                        this.sourceMode = requestFusion;
                        this.queue = queueFuseable;
                        this.downstream.onSubscribe(this);
                        return;
                    }
                }
                // Without fusion, items go into a bounded single-producer single-consumer queue of
                // bufferSize slots.
                this.queue = new SpscArrayQueue(this.bufferSize);
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public T poll() throws Exception {
            return this.queue.poll();
        }

        /**
         * Only async fusion is offered. When it is granted, the downstream pulls items through
         * poll and run only signals it with onNext(null).
         */
        @Override
        public int requestFusion(int i) {
            if ((i & 2) != 0) {
                this.outputFused = true;
                return 2;
            }
            return 0;
        }

        public void schedule() {
            // Only the increment from 0 schedules run. Increments made while run is active are
            // counted as missed work that its loop picks up.
            if (getAndIncrement() == 0) {
                this.worker.schedule(this);
            }
        }

        @Override
        public void run() {
            if (this.outputFused) {
                // The downstream polls the queue itself; only signal that data is available.
                int i = 1;
                do {
                    if (this.disposed) {
                        return;
                    }
                    boolean z = this.done;
                    Throwable th = this.error;
                    if (!this.delayError && z && th != null) {
                        this.disposed = true;
                        this.downstream.onError(this.error);
                        this.worker.dispose();
                        return;
                    }
                    // null here is a signal for the fused downstream to poll, not an item.
                    this.downstream.onNext(null);
                    if (z) {
                        this.disposed = true;
                        Throwable failure = this.error;
                        if (failure != null) {
                            this.downstream.onError(failure);
                        } else {
                            this.downstream.onComplete();
                        }
                        this.worker.dispose();
                        return;
                    }
                    // Subtracts the work already handled. If more schedule calls arrived in the
                    // meantime the result is non-zero and the loop repeats; for example, 3 calls
                    // during a pass turn 4 into 3.
                    i = addAndGet(-i);
                } while (i != 0);
                return;
            }
            SimpleQueue<T> simpleQueue = this.queue;
            Observer<? super T> observer = this.downstream;
            int missed = 1;
            while (!checkTerminated(this.done, simpleQueue.isEmpty(), observer)) {
                while (true) {
                    // done is read before poll. If it was true and poll then returns null, the
                    // queue is truly drained and completion can be sent without missing an item
                    // offered in between.
                    boolean isDone = this.done;
                    T poll;
                    try {
                        poll = simpleQueue.poll();
                    } catch (Throwable ex) {
                        // A poll that throws (possible with a fused upstream) disposes the
                        // upstream and the worker, clears the queue and reports the error
                        // downstream.
                        StringUtils.handleError(ex);
                        this.disposed = true;
                        this.upstream.dispose();
                        simpleQueue.clear();
                        observer.onError(ex);
                        this.worker.dispose();
                        return;
                    }
                    boolean empty = poll == null;
                    if (checkTerminated(isDone, empty, observer)) {
                        return;
                    }
                    if (empty) {
                        // Uses the same missed-work counting as the fused path. Returns only when
                        // no schedule call arrived during the pass.
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        break;
                    }
                    observer.onNext(poll);
                }
            }
        }
    }
}
