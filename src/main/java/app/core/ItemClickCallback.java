package app.core;

/**
 * The tracking of a list item's click: TrackingClickListener sends the reporter's click event for
 * the item position kept in the view's tag_event.
 */
public class ItemClickCallback implements TrackingClickListener.TrackingHandler {
    public final BaseListBuilder reporter;

    public ItemClickCallback(BaseListBuilder reporter) {
        this.reporter = reporter;
    }
}
