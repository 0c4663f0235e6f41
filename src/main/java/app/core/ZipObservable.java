/*
 * Combines several observable sources index by index: the n-th output is built by the converter
 * from the n-th item of every source. subscribeActual creates a coordinator, which creates one
 * inner observer per source, each buffering its items in a single-producer queue. The coordinator
 * passes itself to downstream as the disposable, then subscribes to the sources in order. Every
 * inner signal calls drain, and the coordinator's integer value serializes drain so that only one
 * thread emits. A row is emitted once every slot in values is filled.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ZipObservable<T, R> extends Observable<R> {

    public final ObservableSource<? extends T>[] sources;
    public final Converter<? super Object[], ? extends R> combiner;
    public final int bufferSize;
    public final boolean delayErrors;

    public ZipObservable(ObservableSource<? extends T>[] sources, Iterable<? extends ObservableSource<? extends T>> iterable, Converter<? super Object[], ? extends R> combiner, int bufferSize, boolean delayErrors) {
        this.sources = sources;
        this.combiner = combiner;
        this.bufferSize = bufferSize;
        this.delayErrors = delayErrors;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {

        ObservableSource<? extends T>[] srcs = sources;
        int count = srcs.length;

        // With no sources there is nothing to zip, so the observer is subscribed with an empty
        // disposable and completed at once.
        if (count == 0) {
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            observer.onComplete();
            return;
        }

        ZipCoordinator<T, R> zc = new ZipCoordinator<T, R>(observer, combiner, count, delayErrors);
        zc.subscribe(srcs, bufferSize);
    }

    /**
     * The inherited integer counts pending drain requests; 0 means no drain is running.
     */
    @SuppressWarnings("rawtypes")
    public static final class ZipCoordinator<T, R> extends AtomicInteger implements Disposable {

        @SuppressWarnings("unchecked")
        public ZipCoordinator(Observer<? super R> downstream, Converter<? super Object[], ? extends R> zipper, int n, boolean delayErrors) {
            this.downstream = downstream;
            this.zipper = zipper;
            this.observers = new ZipInner[n];
            // values holds the current row, one slot per source; null marks a slot that is not yet
            // filled.
            this.values = (T[])new Object[n];
            this.delayErrors = delayErrors;
        }

        public void subscribe(ObservableSource<? extends T>[] sources, int bufferSize) {

            ZipInner<T, R>[] a = observers;
            int len = a.length;
            for (int i = 0; i < len; i++) {
                // All inner observers exist before any source is subscribed, so a source that
                // emits during its own subscribe can already call drain and reach every queue.
                a[i] = new ZipInner<T, R>(this, bufferSize);
            }
            lazySet(0); // release array contents
            // Downstream receives the coordinator before any source is subscribed, so it can
            // dispose partway; the loop checks cancelled before each source.
            downstream.onSubscribe(this);
            for (int i = 0; i < len; i++) {
                if (cancelled) {
                    return;
                }
                sources[i].subscribe(a[i]);
            }
        }

        public final Observer<? super R> downstream;

        public final Converter<? super Object[], ? extends R> zipper;

        public final ZipInner<T, R>[] observers;

        public final T[] values;

        public final boolean delayErrors;

        public volatile boolean cancelled;

        /**
         * Called only from inside drain, where the drain counter is already held, so the queues
         * can be cleared directly.
         */
        public void disposeAll() {
            cancelled = true;
            for (ZipInner<T, R> zs : observers) {
                zs.queue.clear();
            }
            for (ZipInner<T, R> zs : observers) {
                DisposableHelper.dispose(zs.upstream);
            }
        }

        @Override
        public void dispose() {
            // Disposal happens once. Queues are cleared here only if no drain is running;
            // otherwise the running drain sees cancelled and clears them through disposeAll. The
            // increment also leaves the counter non-zero, so later drain calls return at once.
            if (!cancelled) {
                cancelled = true;
                for (ZipInner<T, R> inner : observers) {
                    DisposableHelper.dispose(inner.upstream);
                }
                if (getAndIncrement() == 0) {
                    for (ZipInner<T, R> inner : observers) {
                        inner.queue.clear();
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        public void drain() {
            // A caller that finds the counter non-zero only records its request; the thread that
            // moved it from 0 does all the emitting.
            if (getAndIncrement() != 0) {
                return;
            }

            ZipInner<T, R>[] as = observers;
            Observer<? super R> observer = downstream;
            T[] os = values;
            boolean delayErrors = this.delayErrors;

            // missed is the number of requests this pass covers. Example: the counter is 1, two
            // onNext calls during the pass raise it to 3, and addAndGet(-1) leaves 2, so another
            // pass runs before the counter reaches 0.
            int missed = 1;
            for (;;) {

                for (;;) {
                    int i = 0;
                    int emptyCount = 0;

                    // Each pass tries to fill every empty slot from its queue; filled slots are
                    // left alone until the row is emitted.
                    for (ZipInner<T, R> inner : as) {
                        if (os[i] == null) {
                            boolean innerDone = inner.done;
                            final SpscLinkedArrayQueue<T> q = inner.queue;
                            T v = q.poll();
                            boolean empty = v == null;

                            boolean quit = false;
                            if (cancelled) {
                                disposeAll();

                                quit = true;
                            } else {
                                // In delay mode a finished source ends the stream only once its
                                // queue is empty; its error is reported then if present, otherwise
                                // completion is sent.
                                if (innerDone) {
                                    if (delayErrors) {
                                        if (empty) {
                                            Throwable ex = inner.error;

                                            disposeAll();

                                            if (ex != null) {
                                                observer.onError(ex);
                                            } else {
                                                observer.onComplete();
                                            }

                                            quit = true;
                                        }
                                    } else {
                                        // Without delay, an error ends the stream at once even if
                                        // items remain buffered. A normal completion ends it only
                                        // when this queue is empty, because this slot can then
                                        // never be filled again.
                                        Throwable ex = inner.error;
                                        if (ex != null) {
                                            disposeAll();

                                            observer.onError(ex);

                                            quit = true;
                                        } else
                                        if (empty) {
                                            disposeAll();

                                            observer.onComplete();

                                            quit = true;
                                        }
                                    }
                                }
                            }

                            if (quit) {
                                return;
                            }

                            if (!empty) {
                                os[i] = v;
                            } else {
                                emptyCount++;
                            }
                        } else {
                            // An error still gets through when this source's slot is already
                            // filled, so it is not held back until the row completes.
                            if (inner.done && !delayErrors) {
                                Throwable ex = inner.error;
                                if (ex != null) {
                                    disposeAll();

                                    observer.onError(ex);

                                    return;
                                }
                            }
                        }
                        i++;
                    }

                    // Any empty slot means the row is incomplete; leave the inner loop and wait
                    // for more signals.
                    if (emptyCount != 0) {
                        break;
                    }

                    R v;

                    try {
                        // The converter receives a copy, so clearing values afterwards cannot
                        // change an array it keeps. A null result or a thrown exception disposes
                        // all sources and is delivered as onError.
                        v = zipper.convert(os.clone());
                        ObjectHelper.requireNonNull(v, "The zipper returned a null value");
                    } catch (Throwable ex) {
                        StringUtils.throwIfFatal(ex);

                        disposeAll();

                        observer.onError(ex);
                        return;
                    }

                    observer.onNext(v);
                    // Clearing the row marks every slot empty for the next round.
                    Arrays.fill(os, null);
                }

                // Returns the requests that arrived during the pass; a result of 0 releases the
                // drain.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }


        }

        /**
         * Observer for one source: it buffers items and records the terminal state, then asks the
         * coordinator to drain. It never emits downstream itself.
         */
        public static final class ZipInner<T, R> implements Observer<T> {

            public final ZipCoordinator<T, R> parent;

            public final SpscLinkedArrayQueue<T> queue;

            public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

            public volatile boolean done;

            public Throwable error;

            public ZipInner(ZipCoordinator<T, R> parent, int bufferSize) {
                this.parent = parent;
                this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The stored upstream disposable is what dispose and disposeAll use to cancel this
                // source.
                DisposableHelper.setOnce(upstream, d);
            }

            @Override
            public void onNext(T t) {
                queue.offer(t);
                parent.drain();
            }

            @Override
            public void onError(Throwable t) {
                // error is written before the volatile done flag, so a drain that reads done as
                // true also sees the error.
                error = t;
                done = true;
                parent.drain();
            }

            @Override
            public void onComplete() {
                done = true;
                parent.drain();
            }
        }

    }
}
