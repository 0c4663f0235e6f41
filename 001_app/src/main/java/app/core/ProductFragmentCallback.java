package app.core;


public class ProductFragmentCallback implements AcquireCallback {
    public final ProductFragment fragment;
    public ProductFragmentCallback(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Every refresh re-renders only the fragment's expiry text.
        fragment.updateExpireText();
    }
}
