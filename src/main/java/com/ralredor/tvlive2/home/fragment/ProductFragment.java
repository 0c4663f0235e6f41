/*
 * Fragment page that lists purchasable products and shows a pay panel for the selected one. Each
 * time the page is created or shown it calls loadProducts, which requests the product list. A
 * non-empty stored list leads to requestAdPopup; an empty one posts ProductRetryRunnable.
 * showPayInfo reads the selected item from productAdapter and calls updateCountDown, which
 * configures endTimerView and schedules menuRefreshTask to reload the menu background. needFocus
 * decides whether requestDefaultFocus targets the list, and a local broadcast registered in
 * onResume and removed in onStop triggers updateExpireText.
 */
package com.ralredor.tvlive2.home.fragment;

import app.core.NetLogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.ad.EndTimerView;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.coupons.model.CouponInfo;
import com.ralredor.tvcore.entity.MenuProductEntity;
import com.ralredor.tvcore.product.ProductEntity;
import com.belviza.tvlive2.R;

import java.util.List;
import java.util.Map;

import app.core.AdConfigCallback;
import app.core.AdConfigHolder;
import app.core.AccountManager;
import app.core.AgreementDialogClickListener;
import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.BaseFragment;
import app.core.BgConfigManager;
import app.core.CouponsLoadCallback;
import app.core.FocusLayoutListener;
import app.core.OnDismissListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import app.core.PayQrView;
import app.core.ProductAdapter;
import app.core.ProductConfigManager;
import app.core.ProductLoadCallback;
import app.core.ProductPage;
import app.core.ProductResponseCallback;
import app.core.ProductRetryRunnable;
import app.core.ProductStore;
import app.core.StringUtils;
import app.core.AppConfigManager;
import app.core.UserPrefs;
import okhttp3.Request;

public class ProductFragment extends BaseFragment implements ProductPage {
    public ViewGroup rootView;
    public LinearLayout loadTipLayout;
    public ProgressBar loadProgressBar;
    public ImageView loadFailImage;
    public TextView loadTipText;
    public RelativeLayout productInfoLayout;
    public TextView expireText;
    public VerticalGridView productList;
    public EndTimerView endTimerView;
    public ImageView limitImage;
    public FrameLayout productContainer;
    public ImageView bgImageView;
    public PayQrView payPanel;
    public List<ProductEntity> products;
    public ProductAdapter productAdapter;
    public RefreshAdReceiver refreshAdReceiver;
    /**
     * Passed to the adapter by refreshItem. It is reset to false in onResume and whenever the page
     * is shown again with an existing adapter.
     */
    public boolean refreshing = false;
    /**
     * Set true on resume when the list has children and the product info is visible, or when the
     * page is shown again with an adapter present. Set false on hide and pause. Read by
     * requestDefaultFocus.
     */
    public boolean needFocus = false;

    public static final int DEFAULT_POSITION = 0;
    /**
     * Last position handed to showPayInfo, set even when that item cannot be shown.
     */
    public int currentPosition = 0;
    public TextView payRuleText;
    /**
     * Set by updateCountDown. An empty value makes menuRefreshTask fall back to BgConfigManager's
     * backgroundUrl.
     */
    public String timerBgImageUrl;
    /**
     * Main-looper handler used for the product retry runnable and the delayed expire-text update
     * from the receiver.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LinearLayout alipayLayout;
    /**
     * The menu that shows this page (its parent, else the one tagged "MenuFragment").
     */
    public MenuFragment menuFragment;
    /**
     * Posted by updateCountDown only after it has checked that menuFragment is non-null.
     */
    public Runnable menuRefreshTask = new Runnable() {

        @Override
        public void run() {
            menuFragment.loadBackground(TextUtils.isEmpty(timerBgImageUrl)
                    ? BgConfigManager.instance.backgroundUrl : timerBgImageUrl, menuFragment.menuBg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment menu = getParentFragment();
        if (!(menu instanceof MenuFragment) && getFragmentManager() != null) {
            menu = getFragmentManager().findFragmentByTag("MenuFragment");
        }
        menuFragment = menu instanceof MenuFragment ? (MenuFragment) menu : null;
        // Views are bound only once. A later onCreateView reuses rootView, skips this block and
        // only resets the loading state below.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product, null);
            loadTipLayout = rootView.findViewById(R.id.ll_load_tip);
            loadProgressBar = rootView.findViewById(R.id.pb_load_animation);
            loadFailImage = rootView.findViewById(R.id.iv_load_fail);
            loadTipText = rootView.findViewById(R.id.tv_load_tip);
            productInfoLayout = rootView.findViewById(R.id.rl_product_info);
            expireText = rootView.findViewById(R.id.tv_product_expire);
            productList = rootView.findViewById(R.id.vgv_product_list);
            endTimerView = rootView.findViewById(R.id.end_timer);


            endTimerView.cancelTimer();
            limitImage = rootView.findViewById(R.id.iv_product_limit);
            productContainer = rootView.findViewById(R.id.fl_product_container);
            bgImageView = rootView.findViewById(R.id.iv_product_bg);
            payRuleText = rootView.findViewById(R.id.tv_product_pay_rule);
            alipayLayout=rootView.findViewById(R.id.ll_ailipay);
            // An "ailipay_switch" value of "1" shows the Alipay layout. Any other value, including
            // the default "0" when it is unset, hides it.
            String ailipaySwitch=GlobalSwitchConfig.getInstance(context).prefs.preferences.getString("ailipay_switch","0");
            if ("1".equals(ailipaySwitch)){
                alipayLayout.setVisibility(View.VISIBLE);
            }else {
                alipayLayout.setVisibility(View.GONE);
            }
            payRuleText.setOnClickListener(new AgreementDialogClickListener(this));
            payRuleText.setOnFocusChangeListener(new FocusLayoutListener(this));
        }
        // Every call shows the loading tip and hides the product info before a fresh load starts.
        loadTipLayout.setVisibility(View.VISIBLE);
        productInfoLayout.setVisibility(View.GONE);
        loadProducts();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any Throwable from these steps, such as one from a view not yet bound, is caught and
        // dropped.
        try {
            if (hidden) {
                // 隐藏时，停止计时器，默认选中第一个
                endTimerView.cancelTimer();
                needFocus = false;
                productList.setSelectedPosition(DEFAULT_POSITION);
                if (payPanel != null) {
                    payPanel.resetView();
                }
            } else {
                // 显示时，若尚未加载则显示加载提示，然后重新加载
                if (productAdapter == null) {
                    loadTipLayout.setVisibility(View.VISIBLE);
                    productInfoLayout.setVisibility(View.GONE);
                    loadProducts();
                } else {
                    needFocus = true;
                    refreshing = false;
                    loadProducts();
                }
                // Coupon info is requested each time the page becomes visible.
                fetchCouponInfo();
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that focus is not forced onto the list while the page is paused.
        needFocus = false;
        if (payPanel != null) {
            payPanel.resetView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshing = false;
        // Focus is claimed only when the list has rows and the product info layout is showing, not
        // during the loading tip.
        if (productList != null && productList.getChildCount() > 0
                && productInfoLayout.getVisibility() == View.VISIBLE) {
            needFocus = true;
        }
        if (productAdapter != null) {
            // Redraws the pay panel for the list's selected position.
            int selectedPosition = productList.getSelectedPosition();
            showPayInfo(selectedPosition);
        }
        fetchCouponInfo();
        // The receiver is created lazily and registered on every resume. onStop unregisters it and
        // nulls the field, so each resume and stop pair registers it once.
        if (refreshAdReceiver == null) {
            refreshAdReceiver = new RefreshAdReceiver();
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshAdReceiver, new IntentFilter("com.ralredor.base.action.REFRESH_PRODUCT_INFO"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // 重置产品列表的选中位置
        if (productList.getChildCount() > 0) {
            productList.setSelectedPosition(DEFAULT_POSITION);
        }
        endTimerView.cancelTimer();
        if (refreshAdReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshAdReceiver);
            refreshAdReceiver = null;
        }
    }

    public String getPageName() {
        return "产品页面";
    }

    public final void fetchCouponInfo() {
        FragmentManager fm = getChildFragmentManager();
        // Dismissing the coupon dialog reloads the products. The dialog is hosted by the child
        // fragment manager passed to the callback.
        OnDismissListener leftBtnClickLis = new OnDismissListener() {
            @Override
            public void onDismiss() {
                loadProducts();
            }
        };

        Request.Builder builder = new Request.Builder();
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_COUPON_RECEIVE));
        builder.tag("couponReceive");
        Request req = builder.build();
        CouponsLoadCallback cb = new CouponsLoadCallback(leftBtnClickLis, fm);

        // Queues the request with CouponInfo as the response type, so the result is handled in
        // CouponsLoadCallback.
        NetLogUtils.enqueueRequest(req, CouponInfo.class, cb);
    }

    public class RefreshAdReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored.
            if (context == null || intent == null) {
                return;
            }
            // Runs updateExpireText on the main thread 200 ms after the broadcast arrives.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateExpireText();
                }
            }, 200);

        }
    }

    /**
     * 加载到期时间
     */
    public final void updateExpireText() {
        // Returns when the fragment is not attached, because getResources is used below.
        if (getContext() == null) {
            return;
        }

        UserPrefs userInfoStore = AccountManager.getInstance().userPrefs;
        SharedPreferences prefs;
        long adEquityTime;
        // A missing user store or missing prefs counts as -1, which never exceeds the server time,
        // so the text is hidden.
        if (userInfoStore != null && (prefs = userInfoStore.prefs) != null) {
            adEquityTime = prefs.getLong("ad_equity_time", -1L);
        } else {
            adEquityTime = -1L;
        }
        // The expiry is shown only when the stored ad-equity time is later than the server time.
        // For example, a stored 2000 against a server time of 1000 shows it.
        if (adEquityTime > AppConfigManager.instance.getServerTimeMillis()) {
            // The expiry text is visible only while endTimerView exists and is not visible, so the
            // countdown and the expiry text never show together.
            if (endTimerView != null && endTimerView.getVisibility() != View.VISIBLE) {
                expireText.setVisibility(View.VISIBLE);

            } else {
                expireText.setVisibility(View.GONE);
            }
            long expireTime = -1L;
            UserPrefs store = AccountManager.getInstance().userPrefs;
            if (store != null) {
                SharedPreferences storePrefs = store.prefs;
                if (storePrefs != null) {
                    expireTime = storePrefs.getLong("ad_equity_time", -1L);
                }
            }
            // Fills the no_ad_expire string with the time formatted as "yyyy-MM-dd HH:mm".
            expireText.setText(getResources().getString(R.string.no_ad_expire,
                    StringUtils.formatDate(expireTime, "yyyy-MM-dd HH:mm")));
        } else {
            expireText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载产品信息，成功后再加载广告运营配置
     */
    public final void loadProducts() {
        ProductStore.Listener formatterCb = new ProductStore.Listener() {
            public void onLoaded() {
                // The list is read once this response has been stored. A non-empty list goes on to
                // the ad config request. A null or empty list posts ProductRetryRunnable to the main
                // thread.
                List storedProducts = ProductStore.instance.products;
                if (storedProducts != null && !storedProducts.isEmpty()) {
                    requestAdPopup(ProductFragment.this, storedProducts);
                } else {
                    mainHandler.post(new ProductRetryRunnable(ProductFragment.this));
                }
            }
        };

        // code is null here, so the query is always "cateType=10".
        String code = null;
        String query = !TextUtils.isEmpty(code)
                ? "cateType=10&code=" + code
                : "cateType=10";

        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_PRODUCT);
        // The query is joined with "&" when the resolved URL already has one. For example, "/p"
        // becomes "/p?cateType=10&deductType=1", and "/p?a=1" becomes
        // "/p?a=1&cateType=10&deductType=1".
        if (url.contains("?")) {
            url = url + "&" + query + "&deductType=1";
        } else {
            url = url + "?" + query + "&deductType=1";
        }

        Request.Builder builder = new Request.Builder().url(url);
        builder.tag("product");
        builder.get();

        // ProductResponseCallback is given ProductStore.instance and formatterCb. onLoaded then
        // reads the list from that same store.
        NetLogUtils.executeRequest(builder.build(), new ProductResponseCallback(ProductStore.instance, formatterCb));
    }

    /**
     * 加载广告运营配置
     */
    public static void requestAdPopup(ProductFragment pf, List objHolder) {
        AdConfigHolder adConfigHolder = AdConfigHolder.instance;
        // ProductLoadCallback keeps both the fragment and the product list, so the ad config
        // result can be applied to this page.
        ProductLoadCallback callback = new ProductLoadCallback(pf, objHolder);
        Request.Builder builder = new Request.Builder();
        // Requests the config for the adFreePopup and promotion positions together.
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_AD_OPERATE_CONFIG) + "?pos=adFreePopup,promotion");
        builder.tag("adOperateConfig");
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new AdConfigCallback(adConfigHolder, callback));
    }

    @Override
    public void requestDefaultFocus() {
        // Focus goes to the list only once products are shown. Otherwise the loading tip is up and
        // the base's default focus applies.
        if (needFocus) {
            productList.requestFocus();
            productList.requestFocusFromTouch();
        } else {
            super.requestDefaultFocus();
        }
    }

    public void updateCountDown(String productCode) {
        // Does nothing unless the menu shows its product page (item 7).
        if (menuFragment == null || menuFragment.selectedIndex != 7) {
            return;
        }
        // The background URL and the timer are cleared before a new config is chosen, so stale
        // values from a previous product do not remain.
        timerBgImageUrl = "";
        endTimerView.setVisibility(View.GONE);
        if (endTimerView == null) {
            return;
        }

        endTimerView.cancelTimer();
        ProductConfigManager configManager = ProductConfigManager.getInstance();
        Map<String, MenuProductEntity.DataBean.ProductListBean> productMap = configManager.productMap;
        MenuProductEntity.DataBean.ProductListBean productEntity = null;
        // A per-product entry keyed by productCode wins. Otherwise the menu-wide data is used, and
        // when that is missing hddjs and jljr are 0, the colors and the background are "", and
        // fontSize is -1.
        if (productMap != null && productMap.containsKey(productCode)) {
            productEntity = configManager.productMap.get(productCode);
        }

        int hddjs;
        int jljr;
        String backgroundColor;
        String fontColor;
        int fontSize;
        if (productEntity == null) {
            MenuProductEntity menuProduct = ProductConfigManager.getInstance().productEntity;
            hddjs = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getHddjs()
                    : 0;
            jljr = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getJljr()
                    : 0;
            backgroundColor = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getDjsBackgroundColor()
                    : "";
            fontColor = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getFontColor()
                    : "";
            fontSize = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getFontSize()
                    : -1;
            timerBgImageUrl = menuProduct != null && menuProduct.getData() != null
                    ? ProductConfigManager.getInstance().productEntity.getData().getBackgroundImage()
                    : "";
        } else {
            hddjs = productEntity.getHddjs();
            jljr = productEntity.getJljr();
            backgroundColor = productEntity.getDjsBackgroundColor();
            fontColor = productEntity.getFontColor();
            fontSize = productEntity.getFontSize();
            timerBgImageUrl = productEntity.getBackgroundImage();
        }
        // Removing before posting means repeated calls within 500 ms leave only one pending
        // menuRefreshTask.
        endTimerView.removeCallbacks(menuRefreshTask);
        endTimerView.postDelayed(menuRefreshTask, 500);
        endTimerView.setData(backgroundColor, fontColor, fontSize);
        // hddjs 1 shows the countdown. With jljr 1, the time is capped at endOfDay of the server
        // time. For example, a remainingMillis of 5000 against an endOfDay of 3000 gives 3000.
        if (hddjs == 1) {
            endTimerView.setVisibility(View.VISIBLE);
            if (jljr == 1) {
                long localCalTime = ProductConfigManager.getInstance().remainingMillis()
                        < StringUtils.endOfDay(AppConfigManager.instance.getServerTimeMillis())
                        ? ProductConfigManager.getInstance().remainingMillis()
                        : StringUtils.endOfDay(AppConfigManager.instance.getServerTimeMillis());
                endTimerView.setTime(localCalTime);
            } else {
                endTimerView.setTime(ProductConfigManager.getInstance().remainingMillis());
            }
        } else {
            endTimerView.setVisibility(View.GONE);
        }
        // Called after the timer's visibility is settled, since updateExpireText reads that
        // visibility.
        updateExpireText();
    }

    /**
     * 显示二维码或价格信息
     */
    public final void showPayInfo(int position) {
        // Stored before the try, so it changes even if the item lookup below fails.
        currentPosition = position;
        try {
            ProductEntity product = (ProductEntity) productAdapter.getItem(position);
            // The countdown is configured for the item before its pay panel is drawn.
            updateCountDown(product.getCode());

            // Type 1 items show their own QR code and text instead of a price.
            if (product.getType() == 1) {
                payPanel.showQrCode(product.getQrCode(), product.getQrDoc());
            } else {
                int price = product.getPrice();
                int deductPrice = product.getDeductPrice();
                String priceText;
                String deductPriceText = null;
                String saveText;
                int saveMoney;
                int deductType = product.getDeductType();
                // Without a deduction, the shown price is the price, and the saving is the
                // original price minus that price.
                if (deductType <= 0) {
                    priceText = ProductStore.instance.formatPrice(price);
                    saveMoney = product.getOriginalPrice() - product.getPrice();
                    saveText = ProductStore.instance.formatPrice(saveMoney);
                } else {
                    // With a deduction, the price becomes price minus deductPrice, raised to 1
                    // when it comes to 0. For example, 990 minus 990 gives 1, and an original of
                    // 1990 gives a saving of 1989, with 990 formatted as deductPriceText.
                    int reducedPrice = price - deductPrice;
                    if (reducedPrice == 0) {
                        reducedPrice = 1;
                    }
                    saveMoney = product.getOriginalPrice() - reducedPrice;
                    priceText = ProductStore.instance.formatPrice(reducedPrice);
                    deductPriceText = ProductStore.instance.formatPrice(price);
                    saveText = ProductStore.instance.formatPrice(saveMoney);
                }

                // The saving text is passed only when the saving is positive; otherwise null is
                // passed.
                payPanel.showPaidQr(product.getCode(),
                        priceText, deductPriceText, saveMoney > 0 ? saveText : null,
                        deductType);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void refreshItem(int position) {
        try {
            // Type 1 items are redrawn with their background URLs through updateChosenItem, and
            // other items through updateItemState. Both get the refreshing flag and the holder at
            // that position, and any failure is dropped.
            ProductEntity entity = (ProductEntity) productAdapter.getItem(position);
            if (entity.getType() == 1) {
                productAdapter.updateChosenItem((ProductAdapter.ProductViewHolder) productAdapter.getHolder(position),
                        refreshing, position, entity.getBgUrls());
            } else {
                productAdapter.updateItemState((ProductAdapter.ProductViewHolder) productAdapter.getHolder(position),
                        refreshing, position);
            }
        } catch (Throwable ignored) {
        }
    }
}
