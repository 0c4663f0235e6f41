package app.core;


public class ProductFragmentCallback implements AcquireCallback {
    public final ProductPage fragment;
    public ProductFragmentCallback(ProductPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Every refresh re-renders only the fragment's expiry text.
        fragment.updateExpireText();
    }
}
