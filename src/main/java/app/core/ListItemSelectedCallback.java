package app.core;

/**
 * The tracking of a ListView's selection: the selected position's select event.
 */
public class ListItemSelectedCallback {
    public final BaseListBuilder reporter;

    public ListItemSelectedCallback(BaseListBuilder reporter) {
        this.reporter = reporter;
    }
}
