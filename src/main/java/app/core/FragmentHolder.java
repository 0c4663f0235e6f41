/*
 * Wraps a presenter so that releasing resources notifies all of that presenter's observers.
 */
package app.core;

public class FragmentHolder {
    public final BaseActivityPresenter<?> fragment;

    public FragmentHolder(BaseActivityPresenter<?> presenter) {
        this.fragment = presenter;
    }

    public void releaseResources() {
        this.fragment.observers.notifyObservers();
    }
}
