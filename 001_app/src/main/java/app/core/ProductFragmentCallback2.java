package app.core;


public class ProductFragmentCallback2 implements AcquireCallback {
    public final ProductFragment fragment;

    public ProductFragmentCallback2(ProductFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads products when acquiring finishes.
     */
    @Override
    public void onFinish() {
        fragment.loadProducts();
    }
}
