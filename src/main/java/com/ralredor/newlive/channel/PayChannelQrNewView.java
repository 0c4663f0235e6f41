/*
 * A RelativeLayout panel that shows the products of a paid channel and a QR code to pay for the
 * selected product, then reacts when that payment succeeds. Products are read per channel id
 * through HttpHelper into productCache by ProductCallback. applyProducts then picks a layout kept
 * in layoutState: 0 for error, 1 for a single product, 2 for a product list. Choosing a product
 * fills product, price and productCode, and updatePriceTextView calls loadPayQr when needRefresh
 * is set. loadPayQr takes one of three QR paths, and a paid result can come back through the
 * VideoPlayerManager callback, the member-info VIP check or the PayResultDispatcher listener, each
 * of which may call PaySuccessListener.onPaySuccess(true). While the view is visible, a one-second
 * countdown runs on the main handler.
 */
package com.ralredor.newlive.channel;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.load.DecodeFormat;
import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.pay.entity.PayResultInfo;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.PayChannelProductResp;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.pay.PayProductChannelsView;
import com.ralredor.tvcore.ui.widget.RecycleImageView;
import app.core.HttpUtils;
import com.belviza.tvlive2.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import common.AnimationHelper;
import common.AppExecutors;
import shared.AppSettings;
import core.Analytics;
import common.BitmapHelper;
import common.EventReporter;
import common.HistoryAdapter;
import common.HttpHelper;
import shared.ImageLoader;
import common.ImageOptions;
import common.JsonHelper;
import common.KeyHandler;
import core.LoginManager;
import common.MemberCallback;
import core.MemberManager;
import common.MemberResult;
import common.NavigationState;
import common.NavigationUtils;
import common.PayCallback;
import common.PayResultDispatcher;
import common.PlaybackStore;
import shared.PlayerController;
import common.Presenter;
import common.PresenterSelector;
import common.ProgramPresenter;
import common.ProductPresenter;
import core.RemoteConfigManager;
import core.ScaleUtils;
import common.ServerConfig;
import common.SessionStore;
import core.ToastHelper;
import common.ToastUtils;
import core.UiHelper;
import common.VideoPlayerManager;
import shared.VipManager;

public class PayChannelQrNewView extends RelativeLayout {

    /**
     * Backs productGrid. loadProducts reads its item count to tell an already filled list, which
     * only needs focus, from an empty one that must be loaded. showMultiProducts compares its
     * items to skip rebuilding.
     */
    public HistoryAdapter productAdapter;

    public VerticalGridView productGrid;
    public RecycleImageView qrImage;
    public ImageView zfbIcon;
    public TextView zfbText;

    public View productLayout;
    public View errorView;
    public View dataLayout;
    public View loadingView;
    public View timeoutView;
    public TextView qrPriceText;
    public TextView minuteText;
    public TextView secondText;
    public TextView countdownLabel;
    public TextView titleText;
    public RecycleImageView tagImage;
    public TextView unitText;
    public TextView priceText;
    public TextView discountText;
    public TextView originPriceText;
    public TextView descText;
    public RecycleImageView coverImage;
    public RecycleImageView interveneImage;
    public PayProductChannelsView productChannelView;
    public FrameLayout qrContainer;

    /**
     * The channel the panel is for. setData also makes it PlayerController's current channel, and
     * several methods fall back to PlayerController.getCurrentChannel() when this is null.
     */
    public ChannelGroupOuterClass.Channel channel;
    /**
     * When true, updatePriceTextView goes on to loadPayQr. It is set each time the view turns
     * visible, and by applyProducts when the result is an update or the view is visible.
     */
    public boolean needRefresh = false;
    /**
     * -1 until the first result arrives; then 0 for error, 1 for single product, 2 for product
     * list. updateLayout(false) restores the matching views from this value, and shouldSuppressPay
     * results only record it.
     */
    public int layoutState = -1;
    public PaySuccessListener listener;
    public ProductSelectListener productSelectListener;

    /**
     * Price of the selected product in units of 0.01 元, divided by 100 for display. productCode
     * and songType are copied from the same product and feed the QR request.
     */
    public int price = 0;
    public String productCode;
    public int songType;
    /**
     * Used by loadPayQr to allow the H5 QR path, and sent with the broadcast for type 2 products.
     */
    public boolean hasSingleProduct;
    /**
     * Passed as the title argument of requestPayQrCode.
     */
    public String defaultTitle = "付费频道套餐二维码";
    public View bgView;
    public VerticalGridView programGrid;
    /**
     * The product currently shown or selected. pendingProduct is the product that was current when
     * the last QR was requested, and reportPaySuccess reads it to name the paid product.
     */
    public PayChannelProductResp.PayChannelProduct product = null;
    public PayChannelProductResp.PayChannelProduct pendingProduct = null;

    /**
     * Built lazily by getBrowseTask and set back to null when the view is hidden, so the next show
     * builds a new one.
     */
    public Runnable browseTask = null;

    /**
     * Product responses keyed by channel id. A key that maps to null is treated like a missing
     * key. ProductCallback and prefetchProducts write it, updatePayInfo removes entries, and
     * reportPaySuccess scans it.
     */
    public final Map<String, PayChannelProductResp> productCache = new HashMap<>();

    /**
     * Time of the last setpage_show report, so applyProducts sends at most one per second.
     */
    public long lastShowTime = 0L;

    public PayChannelQrNewView(Context context) {
        this(context, null);
    }

    public PayChannelQrNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelQrNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with attachToRoot true so the ids looked up in bindViews exist under this view.
        LayoutInflater.from(context).inflate(R.layout.view_paychannel, this, true);
        bindViews();
    }

    // 上报进入套餐页事件
    public static void reportEnterSetPage(String channelName, String from,String setName){
        // Nothing is reported unless both the channel name and from are given. With a setName the
        // event carries listName and is sent with the second flag true; without one it carries
        // enterType with that flag false.
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(from))
            return;
        if (!TextUtils.isEmpty(setName)){
            EventReporter.report("enter_setpage", true, true,
                    new EventReporter.Param("fromChannel", channelName),
                    new EventReporter.Param("fromChannel", channelName),
                    new EventReporter.Param("listName", setName));
            return;
        }
        EventReporter.report("enter_setpage", true, false,
                new EventReporter.Param("fromChannel", channelName),
                new EventReporter.Param("enterType",from));
    }

    /**
     * Moves the QR view supplied by VideoPlayerManager into qrContainer, centered at 400x400
     * scaled units.
     */
    public final void attachQrView() {
        qrContainer.setVisibility(VISIBLE);
        View child = VideoPlayerManager.getInstance(qrContainer.getContext()).createQrView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScaleUtils.getInstance().scaleWidth(400),
                ScaleUtils.getInstance().scaleHeight(400));
        params.gravity = Gravity.CENTER;
        try {
            // A View can have only one parent, and addView throws IllegalStateException if it is
            // still attached elsewhere, so the view is detached from any previous parent first.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        } catch (Throwable throwable) {
        }
        child.setVisibility(VISIBLE);
        qrContainer.addView(child, params);
    }

    /**
     * Works only while the product list layout is visible. If the list already holds items it just
     * takes focus. Otherwise it uses the cached response for the channel, or fetches one with
     * update and force both true.
     */
    public void loadProducts() {
        if (productLayout.getVisibility() != VISIBLE)
            return;

        if (productAdapter.getItemCount() > 0) {
            productGrid.requestFocus();
            return;
        }

        // Falls back to the player's current channel and keeps it in channel for later calls.
        if (channel == null)
            channel = PlayerController.getCurrentChannel();

        if (channel == null || TextUtils.isEmpty(channel.getId()))
            return;

        String cid = channel.getId();
        if (productCache.containsKey(cid) && productCache.get(cid) != null) {
            applyProducts(productCache.get(cid), true);
        } else {
            fetchProducts(channel, true, true);
        }
    }

    /**
     * Builds the per-episode or per-title price line sent with the type 2 broadcast. It is empty
     * for a null channel, for Lyx channels, and for type 1 products on rank 3 channels. Example:
     * type 1, lowPrice 250 gives "每集仅2.5元"; with countDesc "共10集" it gives "共10集 | 每集仅2.5元".
     */
    public final String buildPriceDesc() {
        ChannelGroupOuterClass.Channel ch = channel;
        if (ch == null)
            return "";

        boolean showSet = product.getType() == 1 && ch.getRank() == 3;
        if (!ChannelUtils.isLyx(ch) && !showSet) {
            String priceDesc;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String countDesc = product.getCountDesc();
            String format = product.getType() == 1 ? "每集仅%s元" : "每部仅%s元";
            priceDesc = String.format(format, decimalFormat.format(product.getLowPrice() / 100d));
            if (!TextUtils.isEmpty(countDesc)) {
                priceDesc = countDesc + " | " + priceDesc;
            }
            return priceDesc;
        }
        return "";
    }

    /**
     * Reads the H5 pay address from the remote document. Any exception while reading yields "",
     * which makes loadPayQr skip the H5 QR path.
     */
    public final String getQrConfigUrl() {
        try {
            return RemoteConfigManager.getInstance().getDocument("common_document").getString("paychannel_qr");
        } catch (Exception e) {

        }

        return "";
    }

    public Runnable countdownTask = null;

    /**
     * Ten minutes, counted down once per second by countdownTask and reset to 600 each time the
     * view becomes visible.
     */
    public int countdownSeconds = 600;
    public final AtomicBoolean payDoneFlag = new AtomicBoolean(false);
    /**
     * The pay-result listener of this view, built on the first QR load and registered once.
     */
    public PayChannelQrView.QrListener payResultListener;

    /**
     * One Runnable instance is kept so that removeCallbacks can find it. Each tick decrements,
     * redraws, removes any other queued copy so only one stays pending, wraps to 600 at zero and
     * reposts after one second. Example: at 1 the tick shows 00:00 and resets to 600, so the next
     * tick shows 09:59.
     */
    public final Runnable getCountdownTask() {
        if (countdownTask == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    --countdownSeconds;
                    refreshCountdownText();

                    AppExecutors.getInstance().getMainHandler().removeCallbacks(getCountdownTask());
                    if (countdownSeconds <= 0)
                        countdownSeconds = 600;
                    AppExecutors.getInstance().getMainHandler().postDelayed(getCountdownTask(), 1000L);
                }
            };
        }

        return countdownTask;
    }

    /**
     * Sends setpage_browsing for the product selected when it runs, and only for pay channels.
     * Scheduled through scheduleBrowseReportTask.
     */
    public final Runnable getBrowseTask() {
        if (browseTask == null) {
            browseTask = new Runnable() {
                @Override
                public void run() {
                    if (product == null)
                        return;

                    String lyName = product.getName();
                    if (ChannelUtils.isPay(channel)) {
                        EventReporter.report("setpage_browsing", true, true,
                                new EventReporter.Param("isLestpic", TextUtils.isEmpty(product.getInterveneImage()) ? "否" : "是"),
                                new EventReporter.Param("isBackgroundpic", TextUtils.isEmpty(product.getBackgroundImage()) ? "否" : "是"),
                                new EventReporter.Param("setName", lyName),
                                new EventReporter.Param("fromChannel", channel.getName())
                        );
                    }
                }
            };
        }

        return browseTask;
    }

    public void hideView() {
        timeoutView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * With hideQr true, every content view and the countdown label are hidden. With false, the
     * layout recorded in layoutState is shown again, and the countdown label is shown even while
     * layoutState is still -1.
     */
    public void updateLayout(boolean hideQr) {
        timeoutView.setVisibility(GONE);
        if (hideQr) {
            bgView.setVisibility(GONE);
            errorView.setVisibility(GONE);
            logState("hideQr：hide");
            productLayout.setVisibility(GONE);
            dataLayout.setVisibility(GONE);
            countdownLabel.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            return;
        }

        // While loading, the views are left alone so the pending result can set them.
        if (loadingView.getVisibility() == VISIBLE)
            return;

        if (layoutState == 0) {
            errorView.setVisibility(VISIBLE);
            bgView.setVisibility(GONE);
        } else if (layoutState == 1) {
            dataLayout.setVisibility(VISIBLE);
            bgView.setVisibility(VISIBLE);
        } else if (layoutState == 2){
            logState("hideQr：show");
            productLayout.setVisibility(VISIBLE);
            bgView.setVisibility(VISIBLE);
        }
        countdownLabel.setVisibility(VISIBLE);
    }

    /**
     * Looks up every child view, then sets productGrid up as a single left-aligned column. Its
     * presenter is bound to productSelectListener, so each item selection reaches onProductSelect.
     */
    public final void bindViews() {
        zfbIcon = findViewById(R.id.im_zfb);
        zfbText = findViewById(R.id.tv_zfb);
        coverImage = findViewById(R.id.paychannel_qr_cover);
        qrImage = findViewById(R.id.paychannel_qr_image);
        bgView = findViewById(R.id.paychannel_qr_bg);
        errorView = findViewById(R.id.paychannel_qr_error);
        loadingView = findViewById(R.id.paychannel_qr_loading);
        productLayout = findViewById(R.id.paychannel_productvg_layout);
        timeoutView = findViewById(R.id.paychannel_qr_timeout);
        countdownLabel = findViewById(R.id.paychannel_qr_countdown);
        qrPriceText = findViewById(R.id.paychannel_qr_price);
        minuteText = findViewById(R.id.paychannel_qr_mm);
        secondText = findViewById(R.id.paychannel_qr_ss);
        qrContainer = findViewById(R.id.paychannel_qr_container);
        dataLayout = findViewById(R.id.paychannel_datalayout);
        titleText = findViewById(R.id.paychannel_title);
        tagImage = findViewById(R.id.paychannel_tag);
        priceText = findViewById(R.id.paychannel_price);
        discountText = findViewById(R.id.paychannel_up);
        originPriceText = findViewById(R.id.paychannel_price_base);
        descText = findViewById(R.id.paychannel_desc);
        unitText = findViewById(R.id.paychannel_unit);
        programGrid = findViewById(R.id.paychannel_programvg);
        productChannelView = findViewById(R.id.paychannel_productchannel);
        interveneImage = findViewById(R.id.paychannel_intervene);
        productGrid = findViewById(R.id.paychannel_productvg);
        productGrid.setGravity(Gravity.LEFT);
        productGrid.setNumColumns(1);
        countdownLabel.setText("按【OK键】选择其他频道");

        // Lets every ProductPresenter created by the adapter report selection back to
        // onProductSelect.
        productSelectListener = this::onProductSelect;

        productAdapter = new HistoryAdapter() {
            @Override
            public PresenterSelector getPresenterSelector() {
                return new PresenterSelector() {
                    @Override
                    public Presenter selectPresenter(Object item) {
                        return new ProductPresenter(productSelectListener);
                    }
                };
            }
        };

        // Only ACTION_DOWN is handled. UP on the first row shakes it but is not consumed. DOWN on
        // the last row shakes and is consumed. RIGHT on a type 2 product opens the pay channel
        // list. ENTER and DPAD_CENTER are passed on to LiveVideoActivity.
        productAdapter.setKeyHandler(new KeyHandler() {
            @Override
            public boolean onKey(View v, int position, KeyEvent event, int keyCode, Presenter.PresenterViewHolder holder, Object data) {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;

                int sel = productGrid.getSelectedPosition();
                if (sel == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    AnimationHelper.shake(productGrid.getChildAt(0), R.anim.vertical_shake);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && sel >= productAdapter.getItemCount() - 1) {
                    AnimationHelper.shake(productGrid.getChildAt(productGrid.getChildCount() - 1), R.anim.vertical_shake);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && product != null && product.getType() == 2) {
                    String channelId = product.getChannelId();
                    if (TextUtils.isEmpty(channelId)&& product!=null){
                        channelId= product.getChannelId();
                    }
                    int num = product != null ? product.getNum() : 0;
                    // The receiver gets the channel, the product code, its price and the price
                    // line built by buildPriceDesc. LocalBroadcastManager delivers only to
                    // receivers registered in this process.
                    Intent intent = new Intent("com.ralredor.base.ACTION_SHOW_PAY_CHANNELS");
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELID", channelId);
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_CHANNELNUM", num);
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SUKID",product.getCode());
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRICE", buildPriceDesc());
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_HASSINGLE", hasSingleProduct);
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_SONGTYPE", product.getSongType());
                    intent.putExtra("com.ralredor.base.PARAM_PAY_CHANNELS_PRODUCT_PRICE", product.getPrice());
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    reportPackageDetails();
                    return true;
                }

                Context ctx = v.getContext();
                // Sends OK presses to the activity's own key handling, so OK acts the same whether
                // or not the list has focus.
                if (ctx instanceof LiveVideoActivity && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode ==KeyEvent.KEYCODE_DPAD_CENTER)) {
                    ((LiveVideoActivity) ctx).onKeyDown(keyCode, event);
                    return true;
                } else {
                    return false;
                }

            }
        });

        productGrid.setAdapter(productAdapter);
    }

    public final boolean isPanelVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the selected product's background image behind the panel, unless playback succeeded
     * recently. Example: a retry interval of 30 with the last success 10 s ago gives sec 10 < 30,
     * so the cover is hidden.
     */
    public void updateBackground() {
        int VIP_RETRY_TIME_MAX = PlayerController.getRetryInterval();
        long timeMillis = PlayerController.getLastSuccessTime();
        int sec = (int) ((System.currentTimeMillis() - timeMillis) / 1000);

        if(timeMillis > 0 && VIP_RETRY_TIME_MAX>0 &&sec < VIP_RETRY_TIME_MAX){
            coverImage.setVisibility(View.GONE);
            return;
        }

        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
        if (channel == null)
            return;

        String coverUrl = null;
        if (product != null)
            coverUrl = product.getBackgroundImage();

        // With no product or no URL, the cover gets a transparent drawable and the tag "no cover",
        // so a later real URL never matches the tag and is loaded.
        if (TextUtils.isEmpty(coverUrl)) {
            coverImage.setImageResource(R.drawable.translate);
            coverImage.setTag(R.id.tag_second, "no cover");
            return;
        } else {
            coverImage.setVisibility(VISIBLE);
        }

        // The tag holds the URL last loaded, so the same URL is not decoded again on each product
        // change.
        Object prev = coverImage.getTag(R.id.tag_second);
        if (prev != null && TextUtils.equals(prev.toString(), coverUrl))
            return;

        logState("展示背景图");
        ImageOptions options = ImageOptions.create();
        // RGB_565 uses 2 bytes per pixel instead of 4 for the full-screen cover.
        options.setFormat(DecodeFormat.PREFER_RGB_565);
        ImageLoader.load(getContext(), coverUrl, coverImage, options);
        coverImage.setTag(R.id.tag_second, coverUrl);
    }

    /**
     * True when there is no channel, when the argument differs from the channel id, or when the
     * background is hidden.
     */
    public boolean needReload(String currentProduct) {
        return channel == null || !TextUtils.equals(channel.getId(), currentProduct)
                || bgView.getVisibility() != VISIBLE;
    }

    /**
     * With force false, a cached response is applied at once. Otherwise loading is shown and the
     * request is enqueued. ProductCallback fills the cache, and PostResultTask calls applyProducts
     * or showErrorView on the main thread, passing update through as isUpdate.
     */
    public void fetchProducts(ChannelGroupOuterClass.Channel target, boolean update, boolean force) {
        if (target == null || TextUtils.isEmpty(target.getId()))
            return;

        countdownLabel.setVisibility(VISIBLE);

        final String channelId = target.getId();
        // A cached null value counts as missing and causes a fetch.
        if (!force && productCache.containsKey(channelId) && productCache.get(channelId) != null) {
            applyProducts(productCache.get(channelId), update);
            return;
        }

        showLoadingState();

        HttpHelper.enqueue(ServerConfig.getInstance().getProductUrl(channelId),
                new ProductCallback(this, channelId, target, update));
    }

    /**
     * Moves the list selection by one row for DPAD_DOWN or DPAD_UP, only within bounds. It returns
     * true in every case, even when the list is hidden. Example: selected index 2 of 3 items and
     * DOWN gives 3, which is out of range, so nothing moves.
     */
    public boolean moveProductSelection(int direction) {
        if (isProductListVisible()) {
            int offset = 0;
            if (direction == KeyEvent.KEYCODE_DPAD_DOWN) {
                offset = 1;
            } else if (direction == KeyEvent.KEYCODE_DPAD_UP) {
                offset = -1;
            }

            if (offset == 0)
                return true;

            try {
                int pos = productGrid.getSelectedPosition() + offset;
                if (pos >= 0 && pos < productAdapter.getItemCount())
                    productGrid.setSelectedPosition(pos);
            } catch (Exception e) {

            }
        }

        return true;
    }

    /**
     * Makes the selected item current. Its price and code then drive the price text, and the QR
     * reloads when needRefresh is set.
     */
    private void onProductSelect(PayChannelProductResp.PayChannelProduct selected) {
        product = selected;
        price = product.getPrice();
        productCode = product.getCode();
        songType = product.getSongType();
        updatePriceTextView();
        scheduleBrowseReportTask();
    }

    /**
     * Fills the cache for a channel without touching the UI, so a later show can use it. Already
     * cached channels are skipped, empty responses are not stored and failures are ignored.
     */
    public void prefetchProducts(ChannelGroupOuterClass.Channel target) {
        if (target == null || TextUtils.isEmpty(target.getId()))
            return;

        final String channelId = target.getId();
        if (productCache.containsKey(channelId) && productCache.get(channelId) != null) {
            return;
        }

        HttpHelper.enqueue(ServerConfig.getInstance().getProductUrl(channelId), new HttpHelper.HttpCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                PayChannelProductResp result = null;
                try {
                    String rawJson = response.body().string();
                    PayChannelProductResp parsed = JsonHelper.getInstance().fromJson(rawJson,
                            PayChannelProductResp.class);
                    List<PayChannelProductResp.PayChannelProduct> data = parsed.getData();
                    if (data != null && !data.isEmpty()) {
                        for (PayChannelProductResp.PayChannelProduct prod : data) {
                            // Products are stamped with the requested channel id and number, which
                            // reportPaySuccess and the type 2 broadcast read later.
                            prod.setChannelId(channelId);
                            prod.setNum(target.getNum());
                        }

                        productCache.put(channelId, parsed);
                        result = parsed;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (result != null)
                    productCache.put(channelId, result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Restarting the one-second delay on every selection means rapid scrolling reports only the
     * product that stayed selected for a full second.
     */
    public final void scheduleBrowseReportTask() {
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getBrowseTask());
        AppExecutors.getInstance().getMainHandler().postDelayed(getBrowseTask(), 1000L);
    }

    /**
     * Resolves the paid product name and channel id. It first uses pendingProduct when its code
     * matches, then scans every cached response for the code, then takes this channel or the
     * player's current channel if it is a pay channel. The result is reported as setpay_success.
     */
    public void reportPaySuccess(String productCode, int pricePaid) {
        if (TextUtils.isEmpty(productCode))
            return;

        String lyNname = "";
        String lyChannelId = "";
        if (pendingProduct != null && TextUtils.equals(productCode, pendingProduct.getCode())) {
            lyNname = pendingProduct.getName();
            if (!TextUtils.isEmpty(pendingProduct.getChannelId()))
                lyChannelId = pendingProduct.getChannelId();

        }

        if (TextUtils.isEmpty(lyChannelId) || TextUtils.isEmpty(lyNname)) {
            try {
                if (!TextUtils.isEmpty(productCode) && !productCache.isEmpty()) {
                    for (String ch : productCache.keySet()) {
                        PayChannelProductResp resp = productCache.get(ch);
                        if (resp == null)
                            continue;
                        List<PayChannelProductResp.PayChannelProduct> prods = resp.getData();
                        if (prods != null && !prods.isEmpty()) {
                            for (PayChannelProductResp.PayChannelProduct p : prods) {
                                if (p == null)
                                    continue;
                                // Both code and price must match, so the same code listed at
                                // another price is not taken.
                                if (TextUtils.equals(p.getCode(), productCode) && pricePaid == p.getPrice()) {
                                    lyNname = p.getName();
                                    lyChannelId = p.getChannelId();
                                    break;
                                }
                            }
                        }

                        // Stops scanning further channels once a name has been found.
                        if (!TextUtils.isEmpty(lyNname)) {
                            break;
                        }
                    }
                }

            } catch (Exception e) {

            }
        }

        String fromChannel = "";
        // The channel name is looked up by id in AppSettings. If that fails, the fallback below
        // also replaces the channel id.
        if (lyNname != null && !TextUtils.isEmpty(lyChannelId)) {
            ChannelGroupOuterClass.Channel c = AppSettings.getInstance().findChannelById(lyChannelId);
            if (c != null) {
                fromChannel = c.getName();
            }
        }

        // 如果通过 productCode 没有查找到，则使用当前频道
        if (TextUtils.isEmpty(fromChannel) || TextUtils.isEmpty(lyChannelId)) {
            if (ChannelUtils.isPay(channel)) {
                fromChannel = channel.getName();
                lyChannelId = channel.getId();
            } else {
                ChannelGroupOuterClass.Channel channelT = PlayerController.getCurrentChannel();
                if (ChannelUtils.isPay(channelT)) {
                    fromChannel = channelT.getName();
                    lyChannelId = channelT.getId();
                }
            }
        }

        String  userId = "";
        // userId stays empty for users who are not logged in.
        if(LoginManager.getInstance().isLoggedIn()){
            userId = LoginManager.getInstance().getUserId();
        }

        EventReporter.report("setpay_success", true, true,
                new EventReporter.Param("setName", lyNname),
                new EventReporter.Param("isMember",MemberManager.getInstance().isMember()?"是":"否") ,
                new EventReporter.Param("channelId", lyChannelId),
                new EventReporter.Param("userId",userId) ,
                new EventReporter.Param("productCode", productCode),
                new EventReporter.Param("fromChannel", fromChannel)
        );
    }

    /**
     * Reported when RIGHT opens the pay channel list of a type 2 product. It carries whether
     * intervene and background images exist.
     */
    public final void reportPackageDetails() {
        if (product == null || channel == null)
            return;
        EventReporter.report("packagedetails_show", true, false,
                new EventReporter.Param("isLestpic", TextUtils.isEmpty(product.getInterveneImage()) ? "否" : "是"),
                new EventReporter.Param("isBackgroundpic", TextUtils.isEmpty(product.getBackgroundImage()) ? "否" : "是"),
                new EventReporter.Param("setName", product.getName())
                , new EventReporter.Param("fromChannel", channel.getName())
        );

    }


    /**
     * Draws "扫码支付X元" with the amount in red and larger type. The prefix is 4 characters, so the
     * span from 4 to 4 + length covers exactly the amount. Example: price 1990 gives "19.90"
     * spanning 4 to 9. The method also refreshes the background first and reloads the QR only when
     * needRefresh is set.
     */
    public final void updatePriceTextView() {
        updateBackground();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format((double) price / 100);
        SpannableString ss = new SpannableString(String.format("扫码支付%s元", format));
        ss.setSpan(new ForegroundColorSpan(0xFFFF1B1B), 4, 4 + format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ScaleUtils.getInstance().scaleWidth(45)), 4, 4 + format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qrPriceText.setText(ss);

        if (!needRefresh)
            return;

        loadPayQr();
    }

    public final void applyProducts(PayChannelProductResp result, boolean isUpdate) {
        hideLoading();
        // An update, or a result arriving while the panel is visible, must also refresh the QR
        // when the price text is redrawn.
        needRefresh = isUpdate || getVisibility() == VISIBLE;

        if (result == null || result.getData() == null || result.getData().isEmpty()) {
            showErrorView(isUpdate);
            return;
        }

        // hasSingleProduct becomes true when any type 1 product has songType > 0. It is recomputed
        // for each result.
        hasSingleProduct = false;
        List<PayChannelProductResp.PayChannelProduct> data = result.getData();
        if (data != null && !data.isEmpty()) {
            for (PayChannelProductResp.PayChannelProduct p : data) {
                if (p.getType() == 1 && p.getSongType() > 0) {
                    hasSingleProduct = true;
                    break;
                }
            }
        }

        // While pay is suppressed, only layoutState is recorded. No view or QR is changed, so a
        // later updateLayout(false) can show the right layout.
        if (shouldSuppressPay()) {
            List<PayChannelProductResp.PayChannelProduct> products = result.getData();
            if (products != null) {
                if (products.size() == 1)
                    layoutState = 1;
                else
                    layoutState = 2;
            }
            return;
        }

        errorView.setVisibility(GONE);
        bgView.setVisibility(VISIBLE);
        List<PayChannelProductResp.PayChannelProduct> products = result.getData();

        // 设置 outChannelId
        if(products!=null && !products.isEmpty() && channel != null){
            for (PayChannelProductResp.PayChannelProduct p : products) {
                if (p == null)
                    continue;
                p.setOutChannelId(channel.getId());
            }
        }

        RelativeLayout.LayoutParams bgParams = (LayoutParams) bgView.getLayoutParams();
        if (getVisibility() == VISIBLE) {
            String channelName = null;
            boolean isPayChannel = false;
            if (channel != null) {
                channelName = channel.getName();
                isPayChannel = ChannelUtils.isPay(channel);
            } else {
                ChannelGroupOuterClass.Channel channelT = PlayerController.getCurrentChannel();
                if (channelT != null) {
                    channelName = channelT.getName();
                    isPayChannel = ChannelUtils.isPay(channelT);
                }
            }
            long now = System.currentTimeMillis();
            // Sends setpage_show only when the panel is visible, the channel is a pay channel and
            // at least 1000 ms have passed since the last report. Example: two results 400 ms
            // apart report once.
            if ((now - lastShowTime < 1000L) ? false: isPayChannel) {
                lastShowTime = now;
                try {
                    StringBuilder setPageName = new StringBuilder();
                    // Product names are joined with "#", for example "A#B".
                    for (int i = 0; i < products.size(); ++i) {
                        PayChannelProductResp.PayChannelProduct p = products.get(i);
                        if (i > 0)
                            setPageName.append("#");
                        setPageName.append(p.getName());
                    }

                    EventReporter.report("setpage_show", true, true,
                            new EventReporter.Param("fromChannel", channelName),
                            new EventReporter.Param("setpageName", setPageName.toString())
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // One product uses the detail layout with a 110-unit right margin. Several products use
        // the list with a 48-unit margin, and the selection resets to the top.
        if (products.size() == 1) {
            layoutState = 1;
            bgParams.rightMargin = ScaleUtils.getInstance().scaleWidth(110);
            dataLayout.setVisibility(VISIBLE);
            logState("单套餐");
            productLayout.setVisibility(GONE);
            bindSingleProduct(products.get(0), isUpdate);
        } else {
            layoutState = 2;
            bgParams.rightMargin = ScaleUtils.getInstance().scaleWidth(48);
            productGrid.setSelectedPosition(0);
            logState("多套餐：显示");
            productLayout.setVisibility(VISIBLE);
            dataLayout.setVisibility(GONE);
            showMultiProducts(products, isUpdate);
            if (isUpdate && !shouldSuppressPay())
                productGrid.requestFocus();
        }
    }

    /**
     * Shows the panel from the menu path. It uses a cached response without forcing and with
     * update false. target must be non-null because its id is read.
     */
    public void showChannel(ChannelGroupOuterClass.Channel target, PaySuccessListener l, String from) {
        setVisibility(VISIBLE);
        refreshCountdownText();
        setData(target, l, from);
        String cid = target.getId();
        if (TextUtils.isEmpty(cid) || !productCache.containsKey(cid)) {
            fetchProducts(target, false, false);
            return;
        }

        PayChannelProductResp result = productCache.get(cid);
        if (result != null) {
            applyProducts(result, false);
        } else {
            fetchProducts(target, false, false);
        }
    }

    /**
     * isUpdate is not read. The error layout replaces loading, list, detail and background alike.
     */
    public final void showErrorView(boolean isUpdate) {
        layoutState = 0;
        logState("showError");
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        productLayout.setVisibility(GONE);
        dataLayout.setVisibility(GONE);
        bgView.setVisibility(GONE);
    }

    /**
     * Skips rebuilding when the list has the same size and each existing item has a non-empty
     * channel id and the same channel id and price at the same position. Otherwise it rebuilds and
     * sizes the grid: height is min(n * 240, 680) + 60 design units, so 2 items give 540 and 4
     * items give 740, and the backdrop is 20 units shorter.
     */
    public final void showMultiProducts(List<PayChannelProductResp.PayChannelProduct> products, boolean isUpdate) {
        if (products == null || products.isEmpty()) {
            logState("多套餐：数据为空");
            return;
        }

        if (productAdapter.getItemCount() == products.size()) {
            boolean same = true;
            for (int i = 0; i < products.size(); ++i) {
                Object eo = productAdapter.getItem(i);
                PayChannelProductResp.PayChannelProduct a = products.get(i);
                if (eo == null || !(eo instanceof PayChannelProductResp.PayChannelProduct)) {
                    same = false;
                    break;
                }

                PayChannelProductResp.PayChannelProduct b = (PayChannelProductResp.PayChannelProduct) eo;
                if (TextUtils.isEmpty(b.getChannelId()) || !TextUtils.equals(b.getChannelId(), a.getChannelId())) {
                    same = false;
                    break;
                }

                if (b.getPrice() != a.getPrice()) {
                    same = false;
                    break;
                }
            }

            if (same) {
                logState("多套餐：数据相同");
                if (isUpdate && !shouldSuppressPay())
                    productGrid.requestFocus();
                return;
            }
        }


        int itemCount = products.size();
        for (int i = 0; i < products.size(); ++i) {
            // Every item but the last shows a separator line.
            products.get(i).setShowLine(i < itemCount - 1);
        }

        RelativeLayout.LayoutParams pgParams = (LayoutParams) productGrid.getLayoutParams();
        int lineHeight = 240;
        int maxHeight = 680;
        int extraHeight = 60;
        int height = Math.min(products.size() * lineHeight, maxHeight) + extraHeight;
        pgParams.height = ScaleUtils.getInstance().scaleHeight(height);
        // The first product becomes current, matching the selection reset in applyProducts.
        product = products.get(0);
        logState("setData：" + products.size());

        productAdapter.setItems(products);

        int margin = 20;
        View product_bg = findViewById(R.id.paychannel_product_bg);
        RelativeLayout.LayoutParams bgParams = (LayoutParams) product_bg.getLayoutParams();
        bgParams.height = ScaleUtils.getInstance().scaleHeight(height - margin);
    }

    public boolean isProductListVisible() {
        return productLayout.getVisibility() == VISIBLE;
    }

    /**
     * Hides the content and error views while a request is in flight. updateLayout(false) then
     * leaves the views alone until the result arrives.
     */
    public final void showLoadingState() {
        logState("Loading");
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        productLayout.setVisibility(GONE);
        dataLayout.setVisibility(GONE);
        bgView.setVisibility(GONE);
    }

    public final void logState(String state) {
    }

    /**
     * True while LiveVideoActivity shows its HD trial. Otherwise it is true only when a navigation
     * state exists, its type is not "menu" and it is locked.
     */
    public final boolean shouldSuppressPay() {
        Context context = getContext();
        if (context instanceof LiveVideoActivity) {
            boolean hdTrialShown = ((LiveVideoActivity) this.getContext()).isHdTrialShown();
            if (hdTrialShown) {
                return true;
            }
        }

        NavigationState state = NavigationUtils.getNavigationState();
        if (state == null)
            return false;

        if (TextUtils.equals(state.type, "menu"))
            return false;

        return state.isLocked();
    }

    /**
     * Full-screen entry. A channel blocked by VipManager only hides the panel. Clearing the
     * adapter, unless navigation is busy, makes showMultiProducts rebuild because the counts no
     * longer match. Products are fetched with update true, using the cache if present.
     */
    public synchronized void showQrForChannel(ChannelGroupOuterClass.Channel channel, PaySuccessListener l, String from) {
        if (VipManager.getInstance().isBlocked(channel)) {
            hideView();
            return;
        }

        if (productAdapter != null && !NavigationUtils.isBusy()) {
            logState("showQr：clear");
            productAdapter.clear();
            productAdapter.notifyDataSetChanged();
        }

        setVisibility(VISIBLE);
        setData(channel, l, from);
        fetchProducts(channel, true, false);
    }

    /**
     * Fills the single-product layout: title, tag image, price with unit, discount line,
     * description, and programs, channels or intervene image. It ends by setting price and
     * productCode and calling updatePriceTextView. Example: countDesc "共10集", type 1, lowPrice
     * 250, rank 4 with programs gives "共10集 | 每集仅2.50元".
     */
    public final void bindSingleProduct(PayChannelProductResp.PayChannelProduct p, boolean isUpdate) {
        product = p;
        songType = product.getSongType();
        titleText.setText(product.getName());
        Context context = getContext();
        String url = product.getFootMark();
        RecycleImageView recycleImageView = tagImage;
        ImageOptions options = ImageOptions.create();
        options.setPlaceholder(0);
        options.setFormat(DecodeFormat.PREFER_RGB_565);
        ImageLoader.load(context, url, recycleImageView, options);

        String discount = "";
        List<PayChannelProductResp.PayChannelProgram> programs = product.getPrograms();
        // countDesc joins the line only for rank 4 channels with programs, while the player's
        // channel is not Lyx.
        if (programs != null && !programs.isEmpty() && channel.getRank() == 4 && !ChannelUtils.isLyx(PlayerController.getCurrentChannel()))
            discount = product.getCountDesc();

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format((double) product.getPrice() / 100);
        priceText.setText(format);

        String subTitle = product.getSubTitle();
        if (TextUtils.isEmpty(subTitle))
            unitText.setText("元");
        else
            unitText.setText(String.format("元/%s", subTitle));

        UiHelper.setTextGradient(priceText, 0xFFF98900, 0xFFFF0000, false);

        ChannelGroupOuterClass.Channel curChannel = PlayerController.getCurrentChannel();
        boolean showPrice = true;
        // The per-item price is left out on Lyx or rank 3 current channels.
        if (ChannelUtils.isLyx(curChannel) || (curChannel != null && curChannel.getRank() == 3))
            showPrice = false;

        if (showPrice) {
            String lowPrice;
            String format1 = product.getType() == 1 ? "每集仅%s元" : "每部仅%s元";
            lowPrice = String.format(format1, decimalFormat.format((double) product.getLowPrice() / 100));
            if (!TextUtils.isEmpty(discount) && !TextUtils.isEmpty(lowPrice)) {
                discount = discount + " | ";
            }

            if (!TextUtils.isEmpty(lowPrice)) {
                discount = discount + lowPrice;
            }
        }

        if (!TextUtils.isEmpty(discount)) {
            discountText.setText(discount);
            discountText.setVisibility(VISIBLE);
        } else {
            discountText.setVisibility(GONE);
        }

        productChannelView.setVisibility(GONE);
        programGrid.setVisibility(GONE);
        interveneImage.setVisibility(GONE);

        String intervene = product.getInterveneImage();
        // Eight description lines are allowed only for a type 1 product on a rank 3 channel
        // without an intervene image; every other case gets two.
        if (product.getType() == 1 && channel.getRank() == 3) {
            if (TextUtils.isEmpty(intervene)) {
                descText.setMaxLines(8);
            } else {
                descText.setMaxLines(2);
            }
        } else {
            descText.setMaxLines(2);
        }

        originPriceText.setText(String.format("原价%s元", decimalFormat.format((double) product.getOriginPrice() / 100)));
        descText.setText(product.getDesc());
        // Without an intervene image, type 1 shows its programs and type 2 its channel ids. With
        // one, only the image is shown.
        if (TextUtils.isEmpty(intervene)) {
            if (product.getType() == 1) {
                programs = product.getPrograms();
                if (programs != null && !programs.isEmpty()) {
                    for (int i = 0; i < programs.size(); ++i) {
                        PayChannelProductResp.PayChannelProgram c = programs.get(i);
                        // Indexes 0 to 4 show their names and later ones the "more" label. Since
                        // at most 6 are shown, the sixth cell is that label. Example: 8 programs
                        // give 5 names and then "更多精彩节目...".
                        c.setShowTitle(i <= 4 ? c.getName() : "更多精彩节目...");
                    }

                    List<PayChannelProductResp.PayChannelProgram> currentItems = new ArrayList<>();
                    if (programs.size() > 6) {
                        currentItems.addAll(programs.subList(0, 6));
                    } else {
                        currentItems.addAll(programs);
                    }

                    HistoryAdapter adapter = new HistoryAdapter() {
                        @Override
                        public PresenterSelector getPresenterSelector() {
                            return new PresenterSelector() {
                                @Override
                                public Presenter selectPresenter(Object item) {
                                    return new ProgramPresenter();
                                }
                            };
                        }
                    };
                    // Three columns over 1050x166 design units, scaled to the screen.
                    RelativeLayout.LayoutParams params = (LayoutParams) programGrid.getLayoutParams();
                    params.width = ScaleUtils.getInstance().scaleWidth(1050);
                    params.height = ScaleUtils.getInstance().scaleHeight(166);
                    programGrid.setNumColumns(3);
                    programGrid.setHorizontalMargin(ScaleUtils.getInstance().scaleWidth(30));
                    programGrid.setVerticalMargin(ScaleUtils.getInstance().scaleHeight(20));
                    programGrid.setAdapter(adapter);
                    adapter.setItems(currentItems);
                    programGrid.setVisibility(VISIBLE);
                } else {
                    programGrid.setVisibility(GONE);
                }
            } else if (product.getType() == 2) {
                List<PayChannelProductResp.PayChannelId> channelIds = product.getChannelIds();
                if (channelIds != null && !channelIds.isEmpty()) {
                    productChannelView.setVisibility(VISIBLE);
                    productChannelView.setDatas(channelIds);
                } else {
                    productChannelView.setVisibility(GONE);
                }
            }
        } else {
            interveneImage.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), intervene, interveneImage, ImageOptions.create());
        }

        // These must be set before updatePriceTextView, because it may request a QR with
        // productCode.
        price = product.getPrice();
        productCode = product.getCode();

        updatePriceTextView();
    }

    /**
     * Shows countdownSeconds as zero-padded mm:ss; example: 125 gives "02" and "05". On every
     * tick, while the video view has focus and navigation is idle, it also calls loadProducts,
     * which does nothing unless the product list layout is visible.
     */
    public final void refreshCountdownText() {
        int secs = countdownSeconds % 60;
        int mins = (countdownSeconds - secs) / 60;
        if (secs >= 0 && mins >= 0) {
            String sha = secs > 9 ? String.valueOf(secs) : "0" + secs;
            String mia = mins > 9 ? String.valueOf(mins) : "0" + mins;

            minuteText.setText(mia);
            secondText.setText(sha);
        }

        Context context = getContext();
        if (context instanceof LiveVideoActivity) {
            View focus = ((LiveVideoActivity) context).getCurrentFocus();
            if (focus instanceof IjkVideoView && !NavigationUtils.isBusy())
                loadProducts();
        }
    }

    /**
     * Requests the QR for the current product. It records pendingProduct for reportPaySuccess,
     * then uses H5 pay or the pay QR view when H5 pay is enabled, or else builds a QR image from a
     * member pay request.
     */
    public void loadPayQr() {
        Context context = getContext();
        timeoutView.setVisibility(GONE);
        pendingProduct = product;

        if (MemberManager.getInstance().isH5PayEnabled()) {
            String url = getQrConfigUrl();
            // The H5 QR needs a configured URL, a channel with jumpPayH5 of 1 and a product list
            // with hasSingleProduct. channel must be non-null here.
            if (context != null && !TextUtils.isEmpty(url) && channel.getJumpPayH5() == 1 && hasSingleProduct) {
                qrContainer.removeAllViews();
                qrContainer.setVisibility(GONE);
                qrImage.setVisibility(VISIBLE);
                zfbIcon.setVisibility(GONE);
                zfbText.setVisibility(GONE);
                ChannelGroupOuterClass.Channel curChannel = PlayerController.getCurrentChannel();
                // Without a current player channel the QR image is left as it was and no new code
                // is drawn.
                if (curChannel == null)
                    return;

                StringBuilder builder = new StringBuilder();
                builder.append(url);
                // The URL carries the player's current channel id, the URL-encoded nickname and
                // the user id.
                builder.append("?channelId=" + curChannel.getId());
                String nickStr = HttpUtils.urlEncode(MemberManager.getInstance().getNickname());
                builder.append("&nickname=" + nickStr);
                builder.append("&userId=" + MemberManager.getInstance().getUserId());
                url = builder.toString();

                int qrSize = ScaleUtils.getInstance().scaleWidth(260);
                Bitmap qrBitmap = BitmapHelper.createQrBitmap(url, qrSize, Color.TRANSPARENT);
                qrImage.setImageBitmap(qrBitmap);
            } else {
                // Without a product code no QR view is requested, and the container keeps its
                // earlier contents.
                if (TextUtils.isEmpty(productCode))
                    return;

                zfbIcon.setVisibility(VISIBLE);
                zfbText.setVisibility(VISIBLE);
                qrImage.setVisibility(GONE);
                attachQrView();
                int qrSize = ScaleUtils.getInstance().scaleWidth(400);
                VideoPlayerManager.getInstance(context).requestPayQrCode("13", qrSize, productCode, "", new VideoPlayerManager.PayQrCallback() {
                    @Override
                    public void onShowQr() {
                        // This callback clears the container and shows the timeout view.
                        PayChannelQrNewView.this.qrContainer.removeAllViews();
                        timeoutView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onPaySuccess(PayResultInfo payResult) {
                        // Writes the member log, toasts only if the panel is still visible, hides
                        // the panel, reports and then tells the listener.
                        PayChannelQrNewView.this.flushLog();
                        if (isPanelVisible()) {
                            UiHelper.showToast(PayChannelQrNewView.this.getContext(), "支付成功，即将播放");
                        }

                        PayChannelQrNewView.this.setVisibility(GONE);
                        PayChannelQrNewView.this.reportPaySuccessEvent();

                        if (listener != null)
                            listener.onPaySuccess(true);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (isPanelVisible()) {
                            String tip = context.getString(R.string.product_show_fail);
                            UiHelper.showToast(context, tip);
                        }
                    }

                    @Override
                    public void onPayFailure(int errorCode, String errorMsg) {
                        if (isPanelVisible()) {
                            String tip = context.getString(R.string.product_pay_fail);
                            UiHelper.showToast(context, tip);
                        }
                    }
                }, defaultTitle);
            }
        } else {
            // With the song switch on and songType > 0, the request sends the player's channel id
            // and an empty product code; otherwise it sends the product code and an empty channel
            // id.
            boolean canSong = GlobalSwitchConfig.getInstance(context).isPayChannelSongEnabled() && songType > 0;
            qrContainer.removeAllViews();
            qrContainer.setVisibility(GONE);
            qrImage.setVisibility(VISIBLE);
            zfbIcon.setVisibility(GONE);
            zfbText.setVisibility(GONE);

            ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel();
            String channelId = channel != null && canSong ? channel.getId() : "";
            MemberManager.getInstance().requestPayQr(new PayCallback() {
                @Override
                public void onSuccess(String pid, String qrcodeText, Map<String, String> map) {
                    // An empty QR text leaves the previous image in place.
                    if (TextUtils.isEmpty(qrcodeText))
                        return;

                    Analytics.recordPayId(pid);
                    int qrSize = ScaleUtils.getInstance().scaleWidth(260);
                    final Bitmap qrBitmap = BitmapHelper.createQrBitmap(qrcodeText, qrSize, Color.TRANSPARENT);
                    if (qrBitmap == null) {
                        showPayInfoError();
                        return;
                    }

                    // The bitmap is set on the main thread, and only then is the pay state watched
                    // through registerPayCallbacks.
                    AppExecutors.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            qrImage.setImageBitmap(qrBitmap);
                            registerPayCallbacks();
                        }
                    });
                }

                @Override
                public void onError() {
                    showPayInfoError();
                }
            }, "paydialog_channel", 10, "", canSong ? "" : productCode, "", channelId);
        }
    }

    /**
     * Any duplicate posts of the shared task collapse on its next tick, because each run removes
     * pending copies before reposting.
     */
    public final void startCountdown() {
        refreshCountdownText();
        AppExecutors.getInstance().getMainHandler().postDelayed(getCountdownTask(), 1000L);
    }

    /**
     * Clears the session and playback stores, then asks for member info. On success the pay
     * service is refreshed and the listener is told only if VipManager confirms VIP for this
     * channel; on failure the QR is swapped for the timeout view. It also registers the shared
     * pay-result listener with PayResultDispatcher.
     */
    public void registerPayCallbacks() {
        SessionStore.clearSession(null);
        PlaybackStore.clearState(null);

        MemberManager.getInstance().requestMemberInfo(new MemberCallback() {
            @Override
            public void onSuccess(MemberResult memberResult) {
                flushLog();
                MemberManager.getInstance().getPayService().refresh();
                String channelId = channel != null ? channel.getId() : null;
                VipManager.getInstance().checkVipState(new VipManager.Callback() {
                    @Override
                    public void onResult(boolean isVip) {
                        if (isVip && listener != null)
                            listener.onPaySuccess(true);
                    }
                }, channelId);
            }

            @Override
            public void onFailure() {
                flushLog();
                qrImage.setVisibility(GONE);
                timeoutView.setVisibility(VISIBLE);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        }, "paydialog_channel", 10);

        // payDoneFlag stays set until resetQr clears it, so only the first success through this
        // listener is acted on until then. The listener is built once, so later QR loads do not add
        // more to the dispatcher.
        if (payResultListener == null) payResultListener = new PayChannelQrView.QrListener() {
            @Override
            public void onPaySuccess(boolean success) {
                if (PayChannelQrNewView.this.payDoneFlag.get())
                    return;

                PayChannelQrNewView.this.reportPaySuccessEvent();

                payDoneFlag.set(true);
                // The toast, hiding and listener call run through runOnMain.
                AppExecutors.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isPanelVisible()) {
                            if (channel != null) {
                                ToastHelper.showToast(getContext(), "支付成功，即将为您播放：" + channel.getName());
                            } else {
                                ToastHelper.showToast(getContext(), "支付成功，即将播放：");
                            }
                        }

                        setVisibility(GONE);
                        if (listener != null) {
                            listener.onPaySuccess(true);
                        }
                    }
                });
            }
        };
        PayResultDispatcher.getInstance().registerListener(payResultListener);

    }

    public void flushLog() {
        MemberManager.getInstance().writeLog("log_channel");
    }

    /**
     * The error toast is posted to the main thread and shown only while the panel is visible.
     */
    public final void showPayInfoError() {
        AppExecutors.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isPanelVisible())
                    ToastHelper.showToast(getContext(), "获取支付信息失败，请联系客服！");
            }
        });
    }


    /**
     * onVisibilityChanged also fires when an ancestor changes visibility. Becoming visible forces
     * a QR refresh on the next price update and restarts the ten-minute countdown. Becoming hidden
     * cancels the countdown and browse report and drops browseTask.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            needRefresh = true;
            countdownSeconds = 600;
            startCountdown();
        } else {
            AppExecutors.getInstance().getMainHandler().removeCallbacks(getCountdownTask());
            AppExecutors.getInstance().getMainHandler().removeCallbacks(getBrowseTask());
            browseTask = null;
        }
    }

    /**
     * When channel is null, the exception is caught and nothing is logged.
     */
    public final void reportPaySuccessEvent() {
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("channelName", channel.getName());
            paramJson.put("from", "组合版本二维码");
            Analytics.logJsonEvent("channepay_success", paramJson);
        } catch (Exception e) {

        }
    }

    /**
     * Every call in this class passes true.
     */
    public interface PaySuccessListener {
        void onPaySuccess(boolean isVipConfirmed);
    }

    public interface ProductSelectListener {
        void onSelect(PayChannelProductResp.PayChannelProduct product);
    }


    /**
     * Sets the channel and listener and logs newPay_background_show. An empty from uses
     * ToastUtils.getDefaultFrom(). With a null channel the listener is still set, but the event is
     * dropped by the caught exception.
     */
    public void setData(ChannelGroupOuterClass.Channel c, PaySuccessListener l, String from) {
        channel = c;
        if (channel != null) {
            PlayerController.setCurrentChannel(channel);
        }

        listener = l;
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("channelName", c.getName());
            if (TextUtils.isEmpty(from)) {
                paramJson.put("from", ToastUtils.getDefaultFrom());
            } else {
                paramJson.put("from", from);
            }
            Analytics.logJsonEvent("newPay_background_show", paramJson);
        } catch (Exception e) {

        }
    }

    /* ---- the forms in which the live screen drives this view ---- */

    /**
     * The channel, its pay start time and the listener of a pay QR to show.
     */
    public static class QrParams {
        public final ChannelGroupOuterClass.Channel channel;
        public final long time;
        public final PaySuccessListener listener;

        public QrParams(ChannelGroupOuterClass.Channel channel, long time, PaySuccessListener listener) {
            this.channel = channel;
            this.time = time;
            this.listener = listener;
        }
    }

    /**
     * Sets only the field, unlike setData, which also updates PlayerController, the listener and
     * the analytics event.
     */
    public void bindChannel(ChannelGroupOuterClass.Channel target) {
        channel = target;
    }

    /**
     * Full-screen shows clear the list and fetch with update true; menu shows reuse the cache with
     * update false.
     */
    public void showFullScreen(ChannelGroupOuterClass.Channel target, PaySuccessListener l, String from) {
        showQrForChannel(target, l, from);
    }

    public void showInMenu(ChannelGroupOuterClass.Channel target, PaySuccessListener l, String from) {
        showChannel(target, l, from);
    }

    public void hide() {
        hideView();
    }

    public void hideQr() {
        updateLayout(true);
    }

    /**
     * Does the same as hideQr; updateLayout(false) brings the content back.
     */
    public void pauseQr() {
        updateLayout(true);
    }

    public void loadQr() {
        loadPayQr();
    }

    /**
     * Lets the pay-result listener act on the next success again.
     */
    public void resetQr() {
        payDoneFlag.set(false);
    }

    public void refresh() {
        refresh(false);
    }

    /**
     * The products of the channel shown are read again; update gives the list the focus and a new
     * QR.
     */
    public void refresh(boolean update) {
        if (channel != null) {
            fetchProducts(channel, update, true);
        }
    }

    /**
     * The product of a paid channel changed: its cached products are dropped and, for the channel
     * shown, read again.
     */
    public void updatePayInfo(String channelId, String productId) {
        // When the channel is hidden or differs, only the cache entry is dropped, so its next show
        // fetches again.
        productCache.remove(channelId);
        if (channel != null && TextUtils.equals(channel.getId(), channelId) && getVisibility() == VISIBLE) {
            fetchProducts(channel, true, true);
        }
    }
}
