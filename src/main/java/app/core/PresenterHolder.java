/*
 * Wraps a fragment host so that its fragment manager can be released through this holder.
 */
package app.core;

public class PresenterHolder {
    public final FragmentHost<?> source;

    public PresenterHolder(FragmentHost<?> fragment) {
        this.source = fragment;
    }

    /**
     * Delegates straight to the host's fragment manager, so the host passed in must not be null.
     */
    public void release() {
        source.fragmentManager.release();
    }

}
