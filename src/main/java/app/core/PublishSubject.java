/*
 * Multicasts items to whoever is subscribed when each item is emitted, without replay. Subscribers
 * live in a copy-on-write array swapped by compare-and-set, so emission iterates a snapshot
 * without locking. EMPTY and TERMINATED are distinct zero-length arrays, told apart only by
 * identity; TERMINATED marks that onError or onComplete has run. Late subscribers immediately get
 * the stored terminalError or completion. Each subscriber's AtomicBoolean records disposal and
 * removes it from the array.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PublishSubject<T> extends CacheBase<T> {

    public final AtomicReference<PublishDisposable<T>[]> subscribers;
    @SuppressWarnings("rawtypes")
    public static final PublishDisposable[] EMPTY = new PublishDisposable[0];

    @SuppressWarnings("rawtypes")
    public static final PublishDisposable[] TERMINATED = new PublishDisposable[0];

    /**
     * Set before the array is swapped to TERMINATED and left null by onComplete; subscribeActual
     * uses it to choose between onError and onComplete for late subscribers.
     */
    public Throwable terminalError;

    @SuppressWarnings("unchecked")
    public PublishSubject() {
        subscribers = new AtomicReference<PublishDisposable<T>[]>(EMPTY);
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        PublishDisposable<T> ps = new PublishDisposable<T>(s, this);
        // onSubscribe runs before the add so the observer may dispose during it; that case is
        // caught by the check after the add.
        s.onSubscribe(ps);
        boolean added = false;
        for (; ; ) {
            PublishDisposable<T>[] current = subscribers.get();
            if (current == TERMINATED) {
                break;
            }
            int n = current.length;

            @SuppressWarnings("unchecked")
            PublishDisposable<T>[] next = new PublishDisposable[n + 1];
            System.arraycopy(current, 0, next, 0, n);
            next[n] = ps;
            // A failed compare-and-set means another thread changed the array, so the loop rereads
            // it and rebuilds next; for example, two subscribers become a new array of three.
            if (subscribers.compareAndSet(current, next)) {
                added = true;
                break;
            }
        }
        if (added) {
            // if cancellation happened while a successful add, the remove() didn't work
            // so we need to do it again
            if (ps.get()) {
                remove(ps);
            }
        } else {
            Throwable ex = terminalError;
            if (ex != null) {
                s.onError(ex);
            } else {
                s.onComplete();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Once terminated, any upstream disposable handed in is disposed at once; before that it
        // is ignored.
        if (subscribers.get() == TERMINATED) {
            s.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (t == null) {
            throw new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        // The array is read once, so subscribers added during this loop miss this item, and those
        // disposed mid-loop are skipped by the get() check.
        for (PublishDisposable<T> s : subscribers.get()) {
            if (!s.get()) {
                s.actual.onNext(t);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (t == null) {
            throw new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        // A second onError after termination goes to the global handler instead of to subscribers.
        if (subscribers.get() == TERMINATED) {
            StringUtils.onError(t);
            return;
        }
        terminalError = t;

        // getAndSet hands the current subscribers to this call alone and leaves TERMINATED, so
        // later subscribe and remove calls see the terminal state.
        for (PublishDisposable<T> s : subscribers.getAndSet(TERMINATED)) {
            // A disposed subscriber still in the array has its error sent to the global handler
            // instead of to its observer.
            if (s.get()) {
                StringUtils.onError(t);
            } else {
                s.actual.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        if (subscribers.get() == TERMINATED) {
            return;
        }
        for (PublishDisposable<T> s : subscribers.getAndSet(TERMINATED)) {
            if (!s.get()) {
                s.actual.onComplete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void remove(PublishDisposable<T> ps) {
        for (; ; ) {
            PublishDisposable<T>[] current = subscribers.get();
            // A terminated or empty array has nothing to remove, and a terminated array is never
            // shrunk.
            if (current == TERMINATED || current == EMPTY) {
                return;
            }
            int n = current.length;
            int j = -1;
            for (int i = 0; i < n; i++) {
                if (current[i] == ps) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            PublishDisposable<T>[] next;
            // Removing index 1 from [a,b,c] copies a, then c, giving [a,c]; removing the only
            // entry yields the shared EMPTY.
            if (n == 1) {
                next = EMPTY;
            } else {
                next = new PublishDisposable[n - 1];
                System.arraycopy(current, 0, next, 0, j);
                System.arraycopy(current, j + 1, next, j, n - j - 1);
            }
            if (subscribers.compareAndSet(current, next)) {
                return;
            }
        }
    }

    public static final class PublishDisposable<T>
            extends AtomicBoolean implements Disposable {

        public final Observer<? super T> actual;
        public final PublishSubject<T> parent;


        public PublishDisposable(Observer<? super T> actual, PublishSubject<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            // The flag flips only once, so repeated dispose calls remove the entry at most once.
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }

    }
}
