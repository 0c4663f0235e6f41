/*
 * Reacts to a leanback child selection in ProductFragment's list. It moves the adapter's selected
 * index, redraws the old and new items, starts payment for the new one and records the selection
 * for analytics.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

import com.ralredor.tvcore.product.ProductEntity;

public class ProductItemClickListener implements OnChildSelectedListener {
    public final ProductFragment owner;

    public ProductItemClickListener(ProductFragment productFragment) {
        this.owner = productFragment;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // The previous index is read before it is overwritten so that item can be redrawn as
        // unselected.
        int old = this.owner.productAdapter.selectedIndex;
        this.owner.productAdapter.selectedIndex = position;
        this.owner.selectProduct(old);
        this.owner.selectProduct(position);
        this.owner.payForProduct(position);
        // The limit icon is hidden when there are three or fewer items or the selection is one of
        // the last two: with 6 items, position 4 hides it and position 3 shows it.
        if (this.owner.productAdapter.getItemCount() <= 3 || position >= this.owner.productAdapter.getItemCount() - 2) {
            this.owner.limitIcon.setVisibility(View.GONE);
        } else {
            this.owner.limitIcon.setVisibility(View.VISIBLE);
        }
        try {
            ProductEntity entity = (ProductEntity) this.owner.productAdapter.getItem(position);
            UserDefinedUtils.trackProductSelect(this.owner.context, entity.getName(), entity.getPrice(), entity.getCode());
        } catch (Throwable th) {
            // tracking failures are ignored
        }
    }
}
