/*
 * Declares the four callbacks a stream consumer receives: subscription, items, error and
 * completion.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {

    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
