package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.ProductFragment;

/**
 * A product row gained or lost focus: it is drawn again in its new state.
 */
public class ProductItemFocusListener implements ItemBinder {
    public final ProductFragment fragment;

    public ProductItemFocusListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(View view, TransitionHelper.TransitionHolder holder, Object item, int position, boolean selected) {
        fragment.refreshing = selected;
        fragment.refreshItem(position);
    }
}
