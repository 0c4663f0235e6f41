/*
 * Bridges an AcquireCallback to one ProductPage, so the page given at construction is the one
 * whose loadProducts runs.
 */
package app.core;


public class ProductFragmentCallback2 implements AcquireCallback {
    public final ProductPage fragment;

    public ProductFragmentCallback2(ProductPage fragment) {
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
