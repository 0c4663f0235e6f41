/*
 * Base for Observables emitting U that keep an upstream ObservableSource of T in source.
 */
package app.core;

import io.reactivex.ObservableSource;

public abstract class ForwardingBase<T, U> extends io.reactivex.Observable<U> {

    public final ObservableSource<T> source;

    public ForwardingBase(ObservableSource<T> source) {
        this.source = source;
    }

}
