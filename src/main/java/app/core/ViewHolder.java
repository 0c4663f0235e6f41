package app.core;

/**
 * An ad view a manager shows through its overlay task: show binds the ad and puts the view into
 * its container, hide / dismiss take it out.
 */
public interface ViewHolder<T> {
    boolean show(T ad);

    boolean hide();

    boolean isShowing();

    void dismiss();
}
