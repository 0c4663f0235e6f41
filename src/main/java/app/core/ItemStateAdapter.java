/*
 * Reads the checked flag and id of an item by casting it to ItemSource.Item, so any other item
 * type throws ClassCastException.
 */
package app.core;

public class ItemStateAdapter implements StateAttacher.StateExtractor {

    public ItemStateAdapter(StateAttacher stateAttacher) {
    }

    @Override
    public boolean isChecked(Object item) {
        ItemSource.Item data = (ItemSource.Item) item;
        return data.checked;
    }

    @Override
    public int getId(Object item) {
        ItemSource.Item data = (ItemSource.Item) item;
        return data.id;
    }
}
