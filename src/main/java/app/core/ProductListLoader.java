/*
 * Runs against the product fragment once the product list and ad operation data are ready. It
 * swaps the loading tip for the product panel and logs a set-meal impression. It may show a
 * giveaway popup, unless one was already recorded today. It puts a promoted QR-code entry at the
 * head of the list. Finally it binds the list to the adapter and wires the click, focus, edge,
 * selection and key handlers. All state lives in fields of the fragment that this class writes
 * directly, and run touches views, so it belongs on the UI thread.
 */
package app.core;

import android.content.Context;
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
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListLoader implements Runnable {

    /**
     * Raw list of ProductEntity, changed in place: a head entry may be removed and a promoted one
     * inserted at index 0 before the fragment gets the same list object.
     */
    public final List productList;
    public final AdOperateDataEntity operateData;
    public final ProductFragment productFragment;

    public ProductListLoader(ProductFragment fragment, List list, AdOperateDataEntity operateData) {
        this.productFragment = fragment;
        this.productList = list;
        this.operateData = operateData;
    }

    @Override
    public void run() {
        // 设置背景
        UserDefinedUtils.loadImage(productFragment.context, R.drawable.bg_product_pay_qr, productFragment.backgroundImage);
        UserDefinedUtils.loadImage(productFragment.context, R.drawable.bg_product_limit, productFragment.limitIcon);

        // 显示控件
        productFragment.loadTipLayout.setVisibility(View.GONE);
        productFragment.productInfoLayout.setVisibility(View.VISIBLE);

        List list = productList;
        AdOperateDataEntity entity = operateData;

        // Set before the tracking and popup steps, so it holds even if any of them fails.
        productFragment.hasLoadedProducts = true;
        final Context context = productFragment.context;

        // Tracking errors of any kind are swallowed so that analytics can never stop the panel
        // from being bound.
        try {
            if (AppConfig.isDebugBuild) {
                Logger2.debug("PAY_TRACK", "trackShowSetMeal");
            }
            UserDefinedUtils.trackEvent(context, "show_set_meal");
            TeaTracker.track("show_set_meal", null);
            Moneyball.onEvent("stc", null);
        } catch (Throwable ignored) {
        }

        productFragment.updateExpireText();

        if (entity != null) {
            AdOperateDetailEntity adFreePopup = entity.getAdFreePopup();
            // A missing key reads as 0, which the isToday check below treats as "not shown today".
            long lastShowTime = DeviceInfoManager.getInstance(productFragment.context).prefs.preferences.getLong("last_show_red_time", 0);

            // The popup is considered only when it has not been recorded today and the ad-free
            // popup has at least one show material.
            if (!StringUtils.isToday(lastShowTime) && adFreePopup != null && adFreePopup.getShowMaterials() != null && !adFreePopup.getShowMaterials().isEmpty()) {
                // Any exception while scanning ends the popup scan silently; the promotion and
                // list binding below still run.
                try {
                    // The labelled break leaves both loops after the first dialog is shown, so one
                    // run shows at most one popup.
                    outer:
                    for (AdOperateItemEntity item : adFreePopup.getShowMaterials()) {
                        if (item == null || item.getMaterials() == null || item.getMaterials().isEmpty()) {
                            continue;
                        }

                        List<MaterialItemEntity> materials = item.getMaterials();
                        // Material windows are compared against server time, not the device clock.
                        long currMillis = AppConfigManager.instance.getServerTimeMillis();

                        for (MaterialItemEntity materialEntity : materials) {
                            // The window includes its start and excludes its end: with start 1000
                            // and end 2000, time 1999 matches and 2000 does not.
                            if (currMillis >= materialEntity.getStartTime() && currMillis < materialEntity.getEndTime()) {
                                String picUrl = materialEntity.getPicUrl();
                                int giveawayDays = materialEntity.getExtra().getGiveawayDays();

                                if (!StringUtils.isBlank(picUrl) && giveawayDays > 0) {
                                    ProductAcquireDialog dialog = new ProductAcquireDialog();
                                    Bundle args = new Bundle();
                                    args.putString("KEY_URL", picUrl);
                                    args.putInt("KEY_DAYS", giveawayDays);
                                    dialog.setArguments(args);
                                    dialog.setStyle(1, com.ralredor.tvcore.R.style.FullScreenDialogFragmentTheme);
                                    dialog.show(productFragment.getFragmentManager(), "ProductDialogFragment");

                                    // 记录时间
                                    PrefStore prefs = DeviceInfoManager.getInstance(productFragment.context).prefs;
                                    long currentTime = AppConfigManager.instance.getServerTimeMillis();
                                    // Recording server time here makes the check above skip the
                                    // popup for the rest of that day.
                                    prefs.editor.putLong("last_show_red_time", currentTime).apply();
                                    dialog.acquireCallback = new ProductFragmentCallback(productFragment);

                                    break outer;
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            // An empty list makes get(0) throw, and a missing promotion throws too. Either case is
            // caught, so the promotion step is skipped and the list is bound as it is.
            try {
                ProductEntity first = ((ProductEntity) list.get(0));
                // Type 1 is the type this loader gives to entries built from promotion materials
                // below. A stale one at the head is dropped so it can be replaced.
                if (first.getType() == 1) {
                    list.remove(0);
                }

                // Items are scanned in order, and the first one that yields an entry wins.
                List<AdOperateItemEntity> showMaterials = entity.getPromotion().getShowMaterials();

                for (AdOperateItemEntity item : showMaterials) {
                    if (item == null || item.getMaterials() == null || item.getMaterials().isEmpty()) {
                        continue;
                    }

                    List<MaterialItemEntity> materials = item.getMaterials();
                    long currMillis = AppConfigManager.instance.getServerTimeMillis();

                    for (MaterialItemEntity materialEntity : materials) {
                        // This uses the same start-inclusive, end-exclusive server-time window as
                        // the popup scan.
                        if (currMillis < materialEntity.getStartTime() || currMillis >= materialEntity.getEndTime()) {
                            continue;
                        }

                        String qrcode = materialEntity.getQrcode();
                        String qrDoc = materialEntity.getQrDoc();

                        // An entry needs both a QR code and its text; a material missing either is
                        // skipped.
                        if (StringUtils.isBlank(qrcode) || StringUtils.isBlank(qrDoc)) {
                            continue;
                        }

                        ArrayList<String> picUrls = null;
                        MaterialPicUrlEntity picUrlMap = materialEntity.getPicUrlMap();

                        // Image URLs are passed only when the plain, default-focus and chosen URLs
                        // are all non-blank. Otherwise the entry gets null.
                        if (picUrlMap != null) {
                            String picUrl = materialEntity.getPicUrl();
                            String defaultUrl = picUrlMap.getDefaultFocusPicUrl();
                            String focusUrl = picUrlMap.getChosenPicUrl();

                            if (!StringUtils.isBlank(picUrl) && !StringUtils.isBlank(defaultUrl) && !StringUtils.isBlank(focusUrl)) {
                                picUrls = new ArrayList<>();
                                picUrls.add(picUrl);
                                picUrls.add(defaultUrl);
                                picUrls.add(focusUrl);
                            }
                        }

                        // Inserted at index 0, so regular products shift down by one, and the
                        // inner loop stops after the first accepted material.
                        list.add(0, new ProductEntity(materialEntity.getName(), 1, qrcode, qrDoc, picUrls));
                        break;
                    }

                    // The scan stops once the head is type 1. This also happens without any insert
                    // if the entry that moved up after the removal was itself type 1.
                    ProductEntity firstItem = (ProductEntity) list.get(0);
                    if (firstItem.getType() == 1) {
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // The pay view and the adapter are created on the first run only and reused on later runs.
        if (productFragment.payDialog == null) {
            productFragment.payDialog = new PayQrView(context, productFragment.productContainer, (int) context.getResources().getDimension(R.dimen.p_420), (int) context.getResources().getDimension(R.dimen.p_30), (int) context.getResources().getDimension(R.dimen.p_460), new ProductFragmentCallback2(productFragment));
        }

        if (productFragment.productAdapter == null) {
            productFragment.productAdapter = new ProductAdapter(productFragment.context);
        }

        // Focus is sampled before the adapter is replaced and requested again afterwards, so the
        // list keeps the focus it had.
        boolean hasFocus = productFragment.productList.hasFocus();
        productFragment.products = list;
        productFragment.productAdapter.setData(list);
        productFragment.productList.setAdapter(productFragment.productAdapter);

        if (productFragment.products != null && !productFragment.products.isEmpty()) {
            String[] ruleParams = productFragment.getCodeParts();

            // Because of operator grouping, null rule parts qualify, and fewer than two parts
            // never qualify. Otherwise the second part must be "100" or "101". The target is
            // position 1, the first product after the promoted entry.
            if (productFragment.products.get(0).getType() == 1 && (ruleParams == null || ruleParams.length >= 2 && ("100".equals(ruleParams[1]) || "101".equals(ruleParams[1])))) {
                // If position 1 is already selected, payment and selection are started for it
                // directly. Otherwise the selection is only moved there.
                if (productFragment.productList.getSelectedPosition() == 1) {
                    productFragment.payForProduct(1);
                    productFragment.selectProduct(1);
                } else {
                    productFragment.productList.setSelectedPosition(1);
                }
            }
        }

        if (hasFocus) {
            productFragment.productList.requestFocus();
        }

        // Each run installs new click, focus and edge handlers on the adapter's shared handler,
        // replacing those set by any earlier run.
        BaseListAdapter adapter = productFragment.productAdapter;
        ItemClickHandler listener = new ItemClickHandler(productFragment);
        adapter.handler.clickCallback = listener;
        ItemSelectHandler listener2 = new ItemSelectHandler(productFragment);
        adapter.handler.focusCallback = listener2;

        productFragment.productList.setOnChildSelectedListener(new ProductItemClickListener(productFragment));

        ActionKeyHandler listener3 = new ActionKeyHandler(productFragment);
        adapter.handler.edgeCallback = listener3;

        // The key listener on the pay rule text is replaced on each run as well.
        productFragment.payRuleText.setOnKeyListener(new LeftKeyListener(productFragment));
    }
}
