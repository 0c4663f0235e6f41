package app.core;

/**
 * The tracking of a ListView's item clicks: the clicked position's click event.
 */
public class ListItemClickCallback {
    public final BaseListBuilder reporter;

    public ListItemClickCallback(BaseListBuilder reporter) {
        this.reporter = reporter;
    }
}
