/*
 * Adapts four callbacks to the Observer contract and acts as its own Disposable. The upstream
 * Disposable is kept in the inherited AtomicReference, and a DISPOSED marker in that slot blocks
 * further delivery. onError and onComplete swap in the marker before running their callback, so at
 * most one terminal callback reaches the consumer. Events that arrive later are dropped or routed
 * to StringUtils.onError.
 */
package app.core;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>,
        Disposable {

    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Disposable> onSubscribe;

    public LambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                          Action onComplete,
                          Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce succeeds only while the slot is still empty, so the onSubscribe callback runs at
        // most once.
        if (DisposableHelper.setOnce(this, s)) {
            try {
                // The callback receives this observer rather than s, so disposing through it also
                // marks this observer disposed.
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                StringUtils.throwIfFatal(ex);
                // A failing subscribe callback cancels upstream first and is then reported through
                // onError, which marks this observer done.
                s.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown. Any other error disposes the upstream still held by
                // get() and is delivered through onError, so a throwing consumer ends the stream.
                StringUtils.throwIfFatal(e);
                get().dispose();
                onError(e);
            }

        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // The marker is set before the consumer runs, so a re-entrant onNext or terminal call
            // sees this observer as disposed.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                StringUtils.throwIfFatal(e);
                // If the error consumer itself throws, the original and the new error are bundled
                // and sent to the global handler.
                StringUtils.onError(new CompositeException(Arrays.asList(new Throwable[]{t, e})));
            }
        } else {
            // An error after disposal or termination is not dropped silently; it goes to the
            // global handler.
            StringUtils.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                StringUtils.throwIfFatal(e);
                StringUtils.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        // Replaces the slot with the DISPOSED marker and disposes whatever upstream was stored
        // there.
        DisposableHelper.dispose(this);
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
