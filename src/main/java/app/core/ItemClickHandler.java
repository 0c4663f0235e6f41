/*
 * Forwards a click on a product item to ProductFragment.payForProduct with only its position; the
 * view, holder and item are not used.
 */
package app.core;

import android.view.View;

/**
 * 物品点击处理器
 **/
public class ItemClickHandler implements ItemClickListener2 {

    public final ProductFragment presenter;

    public ItemClickHandler(ProductFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(View v, int position, TransitionHelper.TransitionHolder transitionHolder, Object item) {
        presenter.payForProduct(position);
    }
}
