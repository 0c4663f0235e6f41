/*
 * Switches the product dialog to its failure look: loads the acquire-failure image into its icon
 * view and sets the action text to the confirm string. It touches views, so it must run on the UI
 * thread.
 */
package app.core;

import com.ralredor.tvcore.R;

public class ProductViewUpdater implements Runnable {
    public final ProductAcquireDialog productView;

    public ProductViewUpdater(ProductAcquireDialog productView) {
        this.productView = productView;
    }

    @Override
    public void run() {
        UserDefinedUtils.loadImage(productView.getContext(), R.drawable.bg_product_acquire_fail, productView.iconView);
        productView.actionText.setText(R.string.product_confirm);
    }
}
