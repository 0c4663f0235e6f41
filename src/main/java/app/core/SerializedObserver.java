/*
 * Serializes signals from several threads into one CacheBase downstream. Whichever thread takes
 * the emitting flag under the lock delivers directly, while calls arriving meanwhile are queued in
 * a LinkedArray of four-item chunks. After onNext or onSubscribe delivers, drainLoop keeps taking
 * the whole queue under the lock and replaying it through NotificationLite until it finds the
 * queue empty, and only then clears emitting. The volatile done flag stops further onNext calls
 * once a terminal signal is accepted; subscribing through this object subscribes to the
 * downstream.
 */
package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

public final class SerializedObserver extends CacheBase implements AppendOnlyLinkedArrayList.NonThrowingPredicate<Object> {

    public final CacheBase downstream;

    /**
     * Read once without the lock as a fast path and again inside it, since another thread may set
     * it in between.
     */
    public volatile boolean done;

    public SerializedObserver(CacheBase downstream) {
        this.downstream = downstream;
    }

    /**
     * Guarded by this object's lock: emitting means some thread owns delivery, and queue holds
     * what arrived during it, null when nothing is pending.
     */
    public boolean emitting;
    public LinkedArray<Object> queue;

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            // A delivery is in progress, so completion is queued behind the pending items rather
            // than overtaking them.
            if (emitting) {
                LinkedArray<Object> q = queue;
                if (q == null) {
                    q = new LinkedArray<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.COMPLETE);
                return;
            }
            emitting = true;
        }
        downstream.onComplete();
    }


    @Override
    public boolean test(Object o) {
        return NotificationLite.accept(o, downstream);
    }

    public void drainLoop() {
        outer:
        for (;;) {
            LinkedArray<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            // Each chunk holds four items; its fifth slot links to the next chunk
            for (Object[] chunk = q.head; chunk != null; chunk = (Object[]) chunk[4]) {
                for (int i = 0; i < 4; i++) {
                    Object o = chunk[i];
                    if (o == null) {
                        break;
                    }
                    if (NotificationLite.accept(o, downstream)) {
                        continue outer;
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            StringUtils.logError(e);
            return;
        }
        // Set when done turned true between the unlocked check and the lock; such a second error
        // is only logged.
        boolean reportError = false;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    LinkedArray<Object> q = queue;
                    if (q == null) {
                        q = new LinkedArray<Object>(4);
                        queue = q;
                    }
                    Object b = NotificationLite.error(e);
                    q.add(b);
                    return;
                }
                emitting = true;
            }
        }
        if (reportError) {
            StringUtils.logError(e);
            return;
        }

        downstream.onError(e);
    }

    @Override
    public void onNext(Object t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                LinkedArray<Object> q = queue;
                if (q == null) {
                    q = new LinkedArray<Object>(4);
                    queue = q;
                }
                q.add(t);
                return;
            }
            emitting = true;
        }
        downstream.onNext(t);
        drainLoop();
    }

    @Override
    public void subscribeActual(Observer s) {
        downstream.subscribe(s);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If already terminated, d is disposed; if another thread is emitting, d is queued,
        // wrapped by NotificationLite.disposable.
        boolean needDispose = true;
        if (!done) {
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        LinkedArray<Object> q = queue;
                        if (q == null) {
                            q = new LinkedArray<Object>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.disposable(d));
                        return;
                    }

                    emitting = true;
                    needDispose = false;
                }
            }
        }

        if (needDispose) {
            d.dispose();
        } else {
            downstream.onSubscribe(d);
            drainLoop();
        }
    }

}
