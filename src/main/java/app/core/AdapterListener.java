package app.core;

/**
 * Told by a member-centre grid adapter when its grid must be redrawn.
 */
public interface AdapterListener {
    void refresh();
}
