package app.core;

/**
 * A subject: an Observable that is also the Observer its items come through (RxJava's Subject).
 */
public abstract class CacheBase<T> extends io.reactivex.Observable<T> implements io.reactivex.Observer<T> {
}
