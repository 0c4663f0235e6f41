package app.core;

import android.view.View;

/**
 * Focus of a product card: the list's focus flag follows it and the card is restyled (the
 * focused style needs the focus and the selection).
 */
public class ItemSelectHandler implements ItemBinder {
    public final ProductFragment owner;

    public ItemSelectHandler(ProductFragment owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view, TransitionHelper.TransitionHolder holder, Object item, int position, boolean selected) {
        owner.refreshPending = selected;
        owner.selectProduct(position);
    }
}
