package app.core;

import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvlive2.home.fragment.ProductFragment;

/**
 * No products could be had: the live screen's product page shows the failure and asks again five
 * seconds later, while it is shown.
 */
public class ProductRetryRunnable implements Runnable {
    public final ProductFragment fragment;

    public ProductRetryRunnable(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView == null) {
            return;
        }
        fragment.loadProgressBar.setVisibility(View.GONE);
        fragment.loadFailImage.setVisibility(View.VISIBLE);
        fragment.loadTipText.setText(R.string.product_load_fail);
        fragment.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.isVisible()) {
                    fragment.loadProducts();
                }
            }
        }, 5000L);
    }
}
