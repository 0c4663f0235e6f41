/*
 * Fills a ProductFragment's product panel once product data arrives, working entirely through the
 * fragment's fields. It swaps the loading tip for the product layout and fires the show analytics.
 * With ad data it may open a giveaway dialog at most once per server-time day, drops a type-1
 * entry at the list head and inserts the first promotion material in its time window as the new
 * type-1 head. It then lazily builds the pay panel and adapter, binds the list, picks the starting
 * selection, restores focus, wires listeners and starts the head product's countdown.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvcore.ad.operate.entity.AdOperateDataEntity;
import com.ralredor.tvcore.ad.operate.entity.AdOperateDetailEntity;
import com.ralredor.tvcore.ad.operate.entity.AdOperateItemEntity;
import com.ralredor.tvcore.ad.operate.entity.MaterialItemEntity;
import com.ralredor.tvcore.ad.operate.entity.MaterialPicUrlEntity;
import com.ralredor.tvcore.product.ProductEntity;
import com.ralredor.tvcore.tea.TeaTracker;
import com.ralredor.tvlive2.home.fragment.ProductFragment;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class ProductShowRunnable implements Runnable {
    public final ProductFragment fragment;
    public final List products;
    public final AdOperateDataEntity adEntity;

    public ProductShowRunnable(ProductFragment productFragment, List list, AdOperateDataEntity adOperateDataEntity) {
        this.fragment = productFragment;
        this.products = list;
        this.adEntity = adOperateDataEntity;
    }

    @Override
    public void run() {
        Utils.loadImageById(fragment.context, R.drawable.bg_product_pay_qr, fragment.bgImageView);
        Utils.loadImageById(fragment.context, R.drawable.bg_product_limit, fragment.limitImage);
        fragment.loadTipLayout.setVisibility(View.GONE);
        fragment.productInfoLayout.setVisibility(View.VISIBLE);
        fragment.needFocus = true;
        // Any exception from the analytics calls is swallowed so tracking can never stop the panel
        // from being filled.
        try {
            if (AppConfig.isDebugBuild) {
                Logger2.info("PAY_TRACK", "trackShowSetMeal");
            }
            StringUtils.trackEvent(fragment.context, "show_set_meal");
            TeaTracker.track("show_set_meal", null);
            Moneyball.onEvent("stc", null);
        } catch (Throwable e) {
        }
        // update expire text
        fragment.updateExpireText();

        if (adEntity != null) {
            AdOperateDetailEntity adFreePopupDetailEntity = adEntity.getAdFreePopup();
            // The last show time is stored in server time, so this check keeps the giveaway dialog
            // to one showing per day.
            boolean notShownToday = !StringUtils.isToday(DeviceInfoManager.getInstance(fragment.context)
                    .prefs.preferences.getLong("last_show_red_time", 0L));
            if (notShownToday && adFreePopupDetailEntity != null && adFreePopupDetailEntity.getShowMaterials() != null
                    && !adFreePopupDetailEntity.getShowMaterials().isEmpty()) {
                try {
                    // The label lets the inner loop stop both loops, so at most one dialog is
                    // shown per run.
                    showLoop:
                    for (AdOperateItemEntity operateItem : adFreePopupDetailEntity.getShowMaterials()) {
                        if (operateItem != null && operateItem.getMaterials() != null && !operateItem.getMaterials().isEmpty()) {
                            List<MaterialItemEntity> materials = operateItem.getMaterials();
                            long l = AppConfigManager.instance.getServerTimeMillis();
                            for (MaterialItemEntity material : materials) {
                                // A material is active from its start time inclusive to its end
                                // time exclusive; with start 1000 and end 2000, server time 2000
                                // already falls outside.
                                if (l >= material.getStartTime() && l < material.getEndTime()) {
                                    String picUrl = material.getPicUrl();
                                    int giveawayDays = material.getExtra().getGiveawayDays();
                                    // Only materials with a picture URL and a positive number of
                                    // giveaway days produce a dialog.
                                    if (!StringUtils.isEmpty(picUrl) && giveawayDays > 0) {
                                        ProductAcquireDialog productAcquireDialog = new ProductAcquireDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("KEY_URL", picUrl);
                                        bundle.putInt("KEY_DAYS", giveawayDays);
                                        productAcquireDialog.setArguments(bundle);
                                        int themeId = R.style.FullScreenDialogFragmentTheme;
                                        productAcquireDialog.setStyle(1, themeId);
                                        productAcquireDialog.show(fragment.getFragmentManager(), "ProductDialogFragment");
                                        PrefStore preferenceStore = DeviceInfoManager.getInstance(fragment.context).prefs;
                                        long showTime = AppConfigManager.instance.getServerTimeMillis();
                                        // Recording the show time right after showing is what
                                        // makes the next run today skip the dialog.
                                        preferenceStore.editor.putLong("last_show_red_time", showTime).apply();
                                        productAcquireDialog.acquireCallback = new ProductFragmentCallback(fragment);
                                        break showLoop;
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }

            try {
                // An existing type-1 head is removed first so repeated runs do not stack promotion
                // entries; with an empty list get(0) throws, and the catch below skips the whole
                // promotion step.
                ProductEntity product = (ProductEntity) products.get(0);
                if (product.getType() == 1) {
                    products.remove(0);
                }
                for (AdOperateItemEntity operateItem : adEntity.getPromotion().getShowMaterials()) {
                    if (operateItem == null || operateItem.getMaterials() == null || operateItem.getMaterials().isEmpty()) {
                        continue;
                    }
                    List<MaterialItemEntity> materials = operateItem.getMaterials();
                    long l = AppConfigManager.instance.getServerTimeMillis();
                    for (MaterialItemEntity material : materials) {
                        // Materials outside their time window are skipped, using the same
                        // start-inclusive, end-exclusive rule as the popup.
                        if (l < material.getStartTime() || l >= material.getEndTime()) {
                            continue;
                        }
                        String qrCode = material.getQrcode();
                        String produceStr = material.getQrDoc();
                        if (StringUtils.isEmpty(qrCode) || StringUtils.isEmpty(produceStr)) {
                            continue;
                        }
                        MaterialPicUrlEntity picUrlMapEntity = material.getPicUrlMap();
                        // picUrls stays null unless all three URLs are present, and is then
                        // ordered as picture, default-focus, chosen.
                        ArrayList<String> picUrls = null;
                        if (picUrlMapEntity != null) {
                            String pic_url = material.getPicUrl();
                            String pic_url_normal = picUrlMapEntity.getDefaultFocusPicUrl();
                            String pic_url_focused = picUrlMapEntity.getChosenPicUrl();
                            if (!StringUtils.isEmpty(pic_url) && !StringUtils.isEmpty(pic_url_normal) && !StringUtils.isEmpty(pic_url_focused)) {
                                picUrls = new ArrayList<>();
                                picUrls.add(pic_url);
                                picUrls.add(pic_url_normal);
                                picUrls.add(pic_url_focused);
                            }
                        }
                        ProductEntity operateProduct = new ProductEntity(material.getName(), 1, qrCode, produceStr, picUrls);
                        // The promotion product becomes the list head, and the inner break keeps
                        // it to the first valid material of this item.
                        products.add(0, operateProduct);
                        break;
                    }
                    // Once a promotion product sits at the head, no further promotion items are
                    // examined.
                    if (((ProductEntity) products.get(0)).getType() == 1) {
                        break;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // The pay panel is created only once and only while the fragment still has a context; its
        // sizes come from dimension resources.
        if (fragment.payPanel == null && fragment.getContext() != null) {
            fragment.payPanel = new PayQrView(fragment.context, fragment.productContainer, (int) fragment.context.getResources().getDimension(R.dimen.p_400),
                    (int) fragment.context.getResources().getDimension(R.dimen.p_150), (int) fragment.context.getResources().getDimension(R.dimen.p_500), new ProductFragmentCallback2(fragment));
        }
        if (fragment.productAdapter == null) {
            fragment.productAdapter = new ProductAdapter(fragment.context);
        }
        // Focus is read before the adapter is replaced so it reflects the state before rebinding.
        boolean productFocus = fragment.productList.hasFocus();
        fragment.products = products;
        fragment.productAdapter.setData(products);
        fragment.productList.setAdapter(fragment.productAdapter);
        if (fragment.products != null && !fragment.products.isEmpty()) {
            String[] level = fragment.menuFragment != null ? fragment.menuFragment.pendingTargets : null;
            // With a promotion at the head and either no pending targets or a second target of
            // "100" or "101", selection moves to index 1, the entry after the promotion; if index
            // 1 is already selected, pay info and the item are refreshed directly instead.
            if (fragment.products.get(0).getType() == 1
                    && (level == null || (level.length >= 2 && ("100".equals(level[1]) || "101".equals(level[1]))))) {
                if (fragment.productList.getSelectedPosition() == 1) {
                    fragment.showPayInfo(1);
                    fragment.refreshItem(1);
                } else {
                    fragment.productList.setSelectedPosition(1);
                }
            }
        }
        if (productFocus) {
            fragment.productList.requestFocus();
            // The saved position is clamped to the new list; with 5 products, a saved position of
            // 5 becomes 0.
            if (fragment.currentPosition >= products.size()) {
                fragment.currentPosition = 0;
            }
            fragment.productList.setSelectedPosition(fragment.currentPosition);
        }

        // product item click listener
        BaseListAdapter adapter = fragment.productAdapter;
        // Clicking a product shows the pay info for its index.
        ItemClickListener2 clickListener = new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int index, TransitionHelper.TransitionHolder helper, Object item) {
                fragment.showPayInfo(index);
            }
        };
        // The adapter's handler callbacks are assigned on every run, replacing any set by an
        // earlier run.
        ItemTouchHandler listeners = adapter.handler;
        listeners.clickCallback = clickListener;
        listeners.focusCallback = new ProductItemFocusListener(fragment);
        fragment.productList.setOnChildSelectedListener(new ProductSelectedListener(fragment));
        fragment.productAdapter.handler.edgeCallback = new ProductItemKeyListener(fragment);
        fragment.payRuleText.setOnKeyListener(new PayRuleKeyListener(fragment));
        // The countdown uses the code of the head product, which is the promotion product when one
        // was inserted.
        if (products != null && products.size() > 0) {
            fragment.updateCountDown(((ProductEntity) products.get(0)).getCode());
        }

    }
}
