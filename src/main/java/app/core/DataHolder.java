/*
 * Wraps a BaseSplashPresenter as a DataSource, exposing it through the public final field wrapped.
 */
package app.core;

public class DataHolder implements DataSource {
    public final BaseSplashPresenter wrapped;

    public DataHolder(BaseSplashPresenter p) {
        this.wrapped = p;
    }
}
