package app.core;

/**
 * The adapter of a HorizontalGridView: the number of its items; observers are told of changes.
 */
public abstract class GridAdapter extends ChangeNotifier implements ItemCountProvider {

    public abstract int getItemCount();

    @Override
    public int getItemsCount() {
        return getItemCount();
    }
}
