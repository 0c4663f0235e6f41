package app.core;

/**
 * The tracking of a list item's focus: FocusChangeListenerWrapper sends the reporter's select
 * event for the item position kept in the view's tag_event.
 */
public class ItemFocusCallback {
    public final BaseListBuilder reporter;

    public ItemFocusCallback(BaseListBuilder reporter) {
        this.reporter = reporter;
    }
}
