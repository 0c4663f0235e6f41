package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

import com.ralredor.tvcore.product.ProductEntity;
import com.ralredor.tvlive2.home.fragment.ProductFragment;

/**
 * Another product was selected in the live screen's product page: both rows are redrawn, the pay
 * panel shows the new product, and the "more" mark hides near the end of the list.
 */
public class ProductSelectedListener implements OnChildSelectedListener {
    public final ProductFragment fragment;

    public ProductSelectedListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        int old = fragment.productAdapter.selectedIndex;
        fragment.productAdapter.selectedIndex = position;
        fragment.refreshItem(old);
        fragment.refreshItem(position);
        fragment.showPayInfo(position);
        if (fragment.productAdapter.getItemCount() <= 3 || position >= fragment.productAdapter.getItemCount() - 2) {
            fragment.limitImage.setVisibility(View.GONE);
        } else {
            fragment.limitImage.setVisibility(View.VISIBLE);
        }
        try {
            ProductEntity entity = (ProductEntity) fragment.productAdapter.getItem(position);
            UserDefinedUtils.trackProductSelect(fragment.context, entity.getName(), entity.getPrice(), entity.getCode());
        } catch (Throwable ignored) {
        }
    }
}
