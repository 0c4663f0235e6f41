package app.core;


import java.util.List;

public class ProductLoadCallback implements Runnable {

    public final ProductFragment fragment;
    public final List items;

    public ProductLoadCallback(ProductFragment productFragment, List list) {
        fragment = productFragment;
        items = list;
    }

    /**
     * The product view is shown through the fragment's main handler, so it runs on that handler's
     * thread, not on the caller's.
     */
    @Override
    public void run() {
        fragment.mainHandler.post(new ProductListLoader(fragment, items, null));
    }
}
