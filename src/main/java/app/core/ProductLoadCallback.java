/*
 * Adapts AdConfigHolder.Callback: run posts a ProductShowRunnable for the stored fragment and list
 * to the fragment's mainHandler, so the display work runs on that handler's thread and not on the
 * caller's.
 */
package app.core;

import com.ralredor.tvlive2.home.fragment.ProductFragment;

import java.util.List;

public class ProductLoadCallback implements AdConfigHolder.Callback {

    public final ProductFragment fragment;
    public final List items;

    public ProductLoadCallback(ProductFragment productFragment, List list) {
        fragment = productFragment;
        items = list;
    }

    @Override
    public void run() {
        fragment.mainHandler.post(new ProductShowRunnable(fragment, items, null));
    }
}
