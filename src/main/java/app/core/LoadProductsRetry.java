package app.core;

import android.view.View;

import com.ralredor.tvcore.R;

/**
 * No products could be had: the product screen shows the failure and asks again five seconds
 * later, while it is shown.
 */
public class LoadProductsRetry implements Runnable {
    public final ProductFragment fragment;

    public LoadProductsRetry(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView == null) {
            return;
        }
        fragment.loadProgress.setVisibility(View.GONE);
        fragment.loadFailIcon.setVisibility(View.VISIBLE);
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
