/*
 * Product purchase page. Creating the view shows a loading tip and requests the product list. When
 * the product store then holds a non-empty list, the page fetches the ad popup config with that
 * list; an empty result posts a retry. payForProduct drives the pay view: type 1 products show a
 * ready QR code, and other products show a paid QR with price and deduction. Showing or resuming
 * the page also tries to claim a coupon when the parent menu's id has second part "101".
 * Dismissing the coupon dialog reloads products.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.coupons.model.CouponInfo;
import com.ralredor.tvcore.product.ProductEntity;
import com.belviza.tvlive2.R;

import java.util.List;

import okhttp3.Request;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class ProductFragment extends BaseFragment implements ProductPage {
    public ImageView backgroundImage;
    public ProductAdapter productAdapter;
    public FrameLayout productContainer;
    public TextView expireText;
    public ImageView limitIcon;
    public VerticalGridView productList;
    public RelativeLayout productInfoLayout;
    public LinearLayout loadTipLayout;
    public ProgressBar loadProgress;
    public ImageView loadFailIcon;
    public TextView loadTipText;
    /**
     * Cached inflated layout. Views are bound only while this is null and reused afterwards.
     */
    public ViewGroup rootView;
    public TextView payRuleText;
    public PayQrView payDialog;
    /**
     * Cleared on pause and when hidden, and set when the page is shown again with an adapter. It
     * decides where default focus goes.
     */
    public boolean hasLoadedProducts;
    public List<ProductEntity> products;
    /**
     * Main-looper handler used to post the product reload retry.
     */
    public Handler mainHandler;
    /**
     * Passed to the adapter when a product is selected. Reset to false on resume and when the page
     * is shown again with an adapter.
     */
    public boolean refreshPending = false;

    @Override
    public void requestDefaultFocus() {
        // Before products are loaded, focus falls back to the base fragment's default.
        if (this.hasLoadedProducts) {
            this.productList.requestFocus();
            this.productList.requestFocusFromTouch();
        } else {
            super.requestDefaultFocus();
        }
    }

    /**
     * Left from the pay rule text goes back to the product list.
     */
    public final void handleLeft() {
        requestDefaultFocus();
    }

    public ProductFragment() {
        this.hasLoadedProducts = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ProductFragment newInstance() {
        Bundle bundle = new Bundle();
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void updateExpireText() {
        if (LoginManager.instance.isAdEquityActive()) {
            // The expiry line shows only while the ad equity is active and is hidden otherwise.
            this.expireText.setVisibility(View.VISIBLE);
            this.expireText.setText(getResources().getString(R.string.no_ad_expire, StringUtils2.formatDate(LoginManager.instance.getAdEquityTime(), "yyyy-MM-dd HH:mm")));
        } else {
            this.expireText.setVisibility(View.GONE);
        }
    }

    public final void loadProducts() {
        final ProductStore cache = ProductStore.instance;
        ProductStore.Listener callback = new ProductStore.Listener() {
            @Override
            public void onLoaded() {
                // the list is taken from the store after this response has been stored
                final List<ProductEntity> storedProducts = cache.products;
                // A null or empty list posts a retry instead of fetching the ad config.
                if (storedProducts != null && !storedProducts.isEmpty()) {
                    ProductFragment.fetchAdPopupConfig(ProductFragment.this, storedProducts);
                } else {
                    mainHandler.post(new LoadProductsRetry(ProductFragment.this));
                }
            }
        };
        String productUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_PRODUCT);
        // The fixed query is joined to any existing query string. "…/product?x=1" gets
        // "&cateType=10&deductType=1", while "…/product" gets "?cateType=10&deductType=1".
        String url = productUrl.contains("?") ? productUrl + "&cateType=10&deductType=1" : productUrl + "?cateType=10&deductType=1";
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.tag(ApiEndpoint.API_PRODUCT.action);
        builder.get();
        Request request = builder.build();
        // ProductResponseCallback holds the store and the listener above, which runs once the
        // response is handled.
        NetLogUtils.executeRequest(request, new ProductResponseCallback(cache, callback));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen once. Every call still resets the loading state and reloads
        // products.
        if (this.rootView == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_product, (ViewGroup) null);
            this.rootView = viewGroup;
            this.loadTipLayout = (LinearLayout) viewGroup.findViewById(R.id.ll_load_tip);
            this.loadProgress = (ProgressBar) this.rootView.findViewById(R.id.pb_load_animation);
            this.loadFailIcon = (ImageView) this.rootView.findViewById(R.id.iv_load_fail);
            this.loadTipText = (TextView) this.rootView.findViewById(R.id.tv_load_tip);
            this.productInfoLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_product_info);
            this.expireText = (TextView) this.rootView.findViewById(R.id.tv_product_expire);
            this.productList = (VerticalGridView) this.rootView.findViewById(R.id.vgv_product_list);
            this.limitIcon = (ImageView) this.rootView.findViewById(R.id.iv_product_limit);
            this.productContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_product_container);
            this.backgroundImage = (ImageView) this.rootView.findViewById(R.id.iv_product_bg);
            TextView textView = (TextView) this.rootView.findViewById(R.id.tv_product_pay_rule);
            this.payRuleText = textView;
            textView.setOnClickListener(new ShowDialogClickListener(this));
            this.payRuleText.setOnFocusChangeListener(new FocusLayoutListener(this));
        }
        this.loadTipLayout.setVisibility(View.VISIBLE);
        this.productInfoLayout.setVisibility(View.GONE);
        loadProducts();
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Hiding clears hasLoadedProducts and resets the pay view. Showing reloads products,
            // then tries to claim a coupon.
            if (hidden) {
                this.hasLoadedProducts = false;
                if (this.payDialog != null) {
                    this.payDialog.resetView();
                }
            } else {
                // The loading tip replaces the product info only when no adapter exists yet. With
                // an adapter, the current list stays visible while it refreshes.
                if (this.productAdapter == null) {
                    this.loadTipLayout.setVisibility(View.VISIBLE);
                    this.productInfoLayout.setVisibility(View.GONE);
                    loadProducts();
                } else {
                    this.hasLoadedProducts = true;
                    this.refreshPending = false;
                    loadProducts();
                }
                receiveCoupon();
            }
        } catch (Throwable th) {
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        // Leaving the page drops the loaded flag, so default focus no longer targets the product
        // list until it is shown again.
        this.hasLoadedProducts = false;
        if (this.payDialog != null) {
            this.payDialog.resetView();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.refreshPending = false;
        if (this.productAdapter != null) {
            // payment info for the currently focused item
            payForProduct(this.productList.getSelectedPosition());
        }
        receiveCoupon();
    }

    /**
     * Any exception while looking up or showing the product is swallowed, leaving the pay view as
     * it was.
     */
    public final void payForProduct(int position) {
        try {
            ProductEntity product = (ProductEntity) this.productAdapter.getItem(position);
            if (product.getType() == 1) {
                this.payDialog.showQrCode(product.getQrCode(), product.getQrDoc());
                return;
            }
            int price = product.getPrice();
            int deductPrice = product.getDeductPrice();
            String paidAmount = null;
            String originalPrice = null;
            String deductPrice2 = null;
            // With deductType 0 or less, only the full price is shown. Otherwise the paid amount
            // is price minus deductPrice: for price 3000 and deductPrice 500, that gives paid
            // 2500, original 3000 and deduction 500. The product store formats all three.
            if (product.getDeductType() <= 0) {
                paidAmount = ProductStore.instance.formatPrice(price);
            } else {
                paidAmount = ProductStore.instance.formatPrice(price - deductPrice);
                originalPrice = ProductStore.instance.formatPrice(price);
                deductPrice2 = ProductStore.instance.formatPrice(deductPrice);
            }
            this.payDialog.showPaidQr(product.getCode(), paidAmount, originalPrice, deductPrice2, product.getDeductType());
        } catch (Throwable th) {
        }
    }

    /**
     * Requests the ad operation config for the adFreePopup and promotion positions. The response
     * is delivered through CallbackExecutor.INSTANCE to an AdPopupCallback that holds this
     * fragment and the loaded product list.
     */
    public static void fetchAdPopupConfig(final ProductFragment fragment, final List<ProductEntity> list) {
        if (fragment == null) {
            throw null;
        }
        CallbackExecutor executor = CallbackExecutor.INSTANCE;
        AdPopupCallback callback = new AdPopupCallback(fragment, list);
        ApiUrls apiUrls = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(apiUrls.resolveUrl(ApiEndpoint.API_AD_OPERATE_CONFIG) + "?pos=adFreePopup,promotion");
        builder.tag(ApiEndpoint.API_AD_OPERATE_CONFIG.action);
        builder.get();
        Request request = builder.build();
        NetLogUtils.executeRequest(request, new ExecutorCallback(executor, callback));
    }

    public final void receiveCoupon() {
        final String[] codeParts = getCodeParts();
        // Only an id whose second part is "101" claims a coupon. A null id, a one-part id such as
        // "7", or any other code returns without a request.
        if (codeParts == null || codeParts.length < 2 || !"101".equals(codeParts[1])) {
            return;
        }
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Reloads products once the coupon dialog is dismissed.
        OnDismissListener onDismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                loadProducts();
            }
        };
        ApiUrls apiUrls = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(apiUrls.resolveUrl(ApiEndpoint.API_COUPON_RECEIVE));
        builder.tag(ApiEndpoint.API_COUPON_RECEIVE.action);
        Request request = builder.build();
        // The callback gets the dismiss listener and the child fragment manager; the response is
        // parsed as CouponInfo.
        CouponsLoadCallback callback = new CouponsLoadCallback(onDismissListener, fragmentManager);
        NetLogUtils.enqueueRequest(request, CouponInfo.class, callback);
    }

    /**
     * The parts of the menu id the menu was opened with ("7-101": menu 7, coupon 101), or null.
     */
    public String[] getCodeParts() {
        // A parent MenuFragment is used directly. Otherwise the menu is looked up by tag
        // "MenuFragment" in this fragment's manager, when that manager exists.
        Fragment menu = getParentFragment();
        if (!(menu instanceof MenuFragment) && getFragmentManager() != null) {
            menu = getFragmentManager().findFragmentByTag("MenuFragment");
        }
        // Returns the menu's pendingTargets as held, so the result can be null even when the menu
        // is found.
        return menu instanceof MenuFragment ? ((MenuFragment) menu).pendingTargets : null;
    }

    /**
     * Refreshes the holder at position, passing refreshPending. Type 1 products update as the
     * chosen item with their background URLs; other products update their item state. Any
     * exception is swallowed.
     */
    public final void selectProduct(int position) {
        try {
            ProductEntity product = (ProductEntity) this.productAdapter.getItem(position);
            if (product.getType() == 1) {
                this.productAdapter.updateChosenItem((ProductAdapter.ProductViewHolder) this.productAdapter.getHolder(position), this.refreshPending, position, product.getBgUrls());
            } else {
                this.productAdapter.updateItemState((ProductAdapter.ProductViewHolder) this.productAdapter.getHolder(position), this.refreshPending, position);
            }
        } catch (Throwable th) {
        }
    }

}
