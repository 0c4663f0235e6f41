/*
 * Renders product rows for a focus-driven list: ProductBinder inflates item_product, binds a
 * ProductEntity, then hands off to updateItemState, or updateChosenItem for type 1 entries, to
 * restyle the row. Both tell apart the row at selectedIndex with focus, that row without focus,
 * and any other row; the focused case enlarges the container. For rows with a deduction, focus
 * plays an animator kept on the holder and posts a FocusRunnable 500 ms later to reveal the
 * discount line. At most one ProductCountDownTimer is kept in countDownTimer, and it restarts
 * itself when it finishes.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.product.ProductEntity;
import com.belviza.tvlive2.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProductAdapter extends BaseListAdapter {
    public Context context;
    /**
     * Index of the row treated as selected; only that row gets the arrow and the brighter
     * background, and with focus the larger size and the countdown.
     */
    public int selectedIndex = 0;
    /**
     * The single running countdown, shared by updateItemState and the timer's own onFinish, which
     * replaces it.
     */
    public ProductCountDownTimer countDownTimer;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TransitionHelper createDelegate() {
        return new ProductBinder();
    }

    /**
     * Restyles one row; hasFocus comes from the caller and the index is compared with
     * selectedIndex, so a row takes the focused style only when both hold.
     */
    public void updateItemState(ProductViewHolder viewHolder, boolean hasFocus, int index) {
        ProductEntity entity = (ProductEntity) getItem(index);
        if (viewHolder == null || index < 0) return;
        // Drops a FocusRunnable still queued from an earlier focus, so the discount line cannot
        // appear after the row has lost focus.
        if (viewHolder.pendingRunnable != null) {
            viewHolder.hasDiscountLayout.removeCallbacks(viewHolder.pendingRunnable);
        }
        // Stopped before any new timer can start below, which keeps one timer ticking; calls for
        // other rows leave it running.
        if (index == selectedIndex) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        // Resets the text to the full count time, so an unfocused row shows a fixed value instead
        // of the last tick.
        viewHolder.couponCountDown.setText(ProductStore.instance.formatCountTime(entity.getCountTime()));
        viewHolder.operateIcon.setVisibility(View.GONE);
        if (hasFocus && index == selectedIndex) {
            viewHolder.couponCountDown.setVisibility(View.VISIBLE);
            // The coupon row is visible only when setTransition found a coupon deduction, so only
            // such rows count down.
            if (viewHolder.couponLayout.getVisibility() == View.VISIBLE) {
                //开始倒计时
                entity.resetLastCountDownTime(SystemClock.uptimeMillis());
                countDownTimer = new ProductCountDownTimer(viewHolder, entity, this);
                countDownTimer.start();
            }
            // The focused size is 776 by 172 scaled, with no vertical margins; the other branch
            // uses 736 by 150 with a scaled 2 above and below.
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.itemContainer.getLayoutParams();
            containerLayoutParams.width = ScreenScaler.getInstance().scaleWidth(776);
            containerLayoutParams.height = ScreenScaler.getInstance().scaleHeight(172);
            containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerLayoutParams.topMargin = 0;
            containerLayoutParams.bottomMargin = 0;
            viewHolder.itemContainer.setLayoutParams(containerLayoutParams);
            if (entity.getDeductType() <= 0) {//无抵扣显示跳转详情的焦点样式
                // Undoes all the discount branch may have left on a reused holder: coupon alpha,
                // animator state, the hidden discount views and the faded price block.
                viewHolder.couponLayout.setAlpha(1f);
                if (viewHolder.discountAnimator != null) {
                    viewHolder.discountAnimator.end();
                }
                viewHolder.discountBg.setVisibility(View.GONE);
                viewHolder.hasDiscountLayout.setVisibility(View.GONE);
                // Cancels a FocusRunnable fade still running before alpha is forced back to 1.
                viewHolder.noDiscountLayout.animate().cancel();
                viewHolder.noDiscountLayout.setVisibility(View.VISIBLE);
                viewHolder.noDiscountLayout.setAlpha(1f);
                viewHolder.noDiscountLayout.setBackgroundResource(R.drawable.bg_product_item_focus);
                StringUtils.setTextColor(context, R.color.brown_4b_90, viewHolder.priceText);
                StringUtils.setTextColor(context, R.color.brown_4b_90, viewHolder.priceUnit);
                StringUtils.setTextColor(context, R.color.brown_4b_90, viewHolder.originPrice);
                viewHolder.interval.setBackgroundColor(context.getResources().getColor(R.color.brown_4b_25));
                StringUtils.setTextColor(context, R.color.brown_4b_90, viewHolder.nameText);
                // The subtitle shows only when setTransition gave it non-empty text; the unfocused
                // branches hide it again.
                if (viewHolder.subtitleText.getText() != null && !StringUtils.isEmpty(viewHolder.subtitleText.getText().toString())) {
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);
                }
                Utils.loadImageById(context, R.drawable.ic_product_arrow, viewHolder.rightArrow);
                viewHolder.rightArrow.setVisibility(View.VISIBLE);
            } else {//有抵扣显示有抵扣的焦点样式
                viewHolder.discountBg.setAlpha(0f);
                viewHolder.discountBg.setBackgroundResource(R.drawable.bg_product_item_discount_focus);
                // Shows the price after the deduction; a price of 30 with a deduct price of 10
                // passes 20 to formatPrice.
                viewHolder.hasDiscountText.setText(String.format("%s 低至%s元", entity.getName(), ProductStore.instance.formatPrice((entity.getPrice() - entity.getDeductPrice()))));
                Utils.loadImageById(context, R.drawable.ic_product_discount_arrow, viewHolder.rightArrow);
                viewHolder.rightArrow.setVisibility(View.VISIBLE);
                viewHolder.discountBg.setVisibility(View.VISIBLE);
                // Built once per holder and reused on later focus: discountBg widens and fades in
                // together over 400 ms, then the container shrinks to 0.95 and back for 200 ms.
                // Both before calls hang off the first animation, so the X and Y pulses run
                // together.
                if (viewHolder.discountAnimator == null) {
                    ObjectAnimator startAlphaAnimator = ObjectAnimator.ofFloat(viewHolder.discountBg, "scaleX", 0f, 1f);
                    ObjectAnimator endAlphaAnimator = ObjectAnimator.ofFloat(viewHolder.discountBg, "alpha", 0f, 1f);
                    startAlphaAnimator.setDuration(400);
                    endAlphaAnimator.setDuration(400);
                    viewHolder.discountAnimator = new AnimatorSet();
                    viewHolder.discountAnimator.setInterpolator(new LinearInterpolator());
                    viewHolder.discountAnimator.play(startAlphaAnimator).with(endAlphaAnimator)
                            .before(ObjectAnimator.ofFloat(viewHolder.itemContainer, "scaleX", 1f, 0.95f, 1f).setDuration(200))
                            .before(ObjectAnimator.ofFloat(viewHolder.itemContainer, "scaleY", 1f, 0.95f, 1f).setDuration(200));
                }
                // With the 200 ms delay the background ends at 600 ms and the pulse at 800 ms,
                // while the runnable below fires at 500 ms.
                viewHolder.discountAnimator.setStartDelay(200);
                viewHolder.discountAnimator.start();
                viewHolder.discountBg.setVisibility(View.VISIBLE);
                // Hides the coupon row while the discount line takes its place; the unfocused and
                // no-discount paths set it back to 1.
                viewHolder.couponLayout.setAlpha(0f);
                // Deduct type 2 marks a coupon deduction, which FocusRunnable uses to show the
                // deduction tip.
                boolean isCoupon = entity.getDeductType() == 2;
                // Reuses the holder's runnable when its coupon flag already matches, so no new
                // object is made on each focus change.
                if (!(viewHolder.pendingRunnable instanceof FocusRunnable) || ((FocusRunnable) viewHolder.pendingRunnable).isCoupon != isCoupon) {
                    viewHolder.pendingRunnable = new FocusRunnable(viewHolder, isCoupon);
                }
                viewHolder.hasDiscountLayout.postDelayed(viewHolder.pendingRunnable, 500);
            }

        } else {
            // Not both focused and selected: the row shrinks back and any discount animation jumps
            // to its end before its views are hidden.
            viewHolder.couponLayout.setAlpha(1f);
            viewHolder.couponCountDown.setVisibility(View.GONE);
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.itemContainer.getLayoutParams();
            containerLayoutParams.width = ScreenScaler.getInstance().scaleWidth(736);
            containerLayoutParams.height = ScreenScaler.getInstance().scaleHeight(150);
            containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerLayoutParams.topMargin = ScreenScaler.getInstance().scaleHeight(2);
            containerLayoutParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(2);
            viewHolder.itemContainer.setLayoutParams(containerLayoutParams);
            if (viewHolder.discountAnimator != null) {
                viewHolder.discountAnimator.end();
            }
            // Selected without focus keeps the arrow and a white_20 background; every other row
            // gets white_10 and no arrow.
            if (index == selectedIndex) {
                viewHolder.hasDiscountLayout.setVisibility(View.GONE);
                viewHolder.discountBg.setVisibility(View.GONE);
                viewHolder.noDiscountLayout.animate().cancel();
                viewHolder.noDiscountLayout.setVisibility(View.VISIBLE);
                viewHolder.noDiscountLayout.setAlpha(1f);
                viewHolder.noDiscountLayout.setBackgroundResource(R.color.white_20);
                Utils.loadImageById(context, R.drawable.ic_product_arrow, viewHolder.rightArrow);
                viewHolder.rightArrow.setVisibility(View.VISIBLE);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.priceText);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.priceUnit);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.originPrice);
                viewHolder.interval.setBackgroundColor(context.getResources().getColor(R.color.white_25));
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.nameText);
                viewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                viewHolder.hasDiscountLayout.setVisibility(View.GONE);
                viewHolder.discountBg.setVisibility(View.GONE);
                viewHolder.noDiscountLayout.animate().cancel();
                viewHolder.noDiscountLayout.setAlpha(1f);
                viewHolder.noDiscountLayout.setVisibility(View.VISIBLE);
                viewHolder.noDiscountLayout.setBackgroundResource(R.color.white_10);
                viewHolder.rightArrow.setVisibility(View.GONE);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.priceText);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.priceUnit);
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.originPrice);
                viewHolder.interval.setBackgroundColor(context.getResources().getColor(R.color.white_25));
                StringUtils.setTextColor(context, R.color.white_90, viewHolder.nameText);
                viewHolder.subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Variant for type 1 entries: the price, discount and coupon layouts are hidden and the row is
     * drawn by operateIcon. The bgUrls index follows the state, 2 for focused and selected, 1 for
     * selected without focus, 0 otherwise, each with its own bundled fallback drawable.
     */
    public void updateChosenItem(ProductViewHolder viewHolder, boolean hasFocus, int index, List<String> bgUrls) {
        if (viewHolder == null || index < 0) return;
        if (viewHolder.pendingRunnable != null) {
            viewHolder.hasDiscountLayout.removeCallbacks(viewHolder.pendingRunnable);
        }
        viewHolder.operateIcon.setVisibility(View.VISIBLE);
        viewHolder.discountBg.setVisibility(View.GONE);
        viewHolder.hasDiscountLayout.setVisibility(View.GONE);
        viewHolder.noDiscountLayout.setVisibility(View.GONE);
        if (hasFocus && index == selectedIndex) {
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.itemContainer.getLayoutParams();
            containerLayoutParams.width = ScreenScaler.getInstance().scaleWidth(776);
            containerLayoutParams.height = ScreenScaler.getInstance().scaleHeight(172);
            containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerLayoutParams.topMargin = 0;
            containerLayoutParams.bottomMargin = 0;
            viewHolder.itemContainer.setLayoutParams(containerLayoutParams);
            loadImage(viewHolder.operateIcon, R.drawable.bg_product_item_chosen, bgUrls, 2);
        } else {
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) viewHolder.itemContainer.getLayoutParams();
            containerLayoutParams.width = ScreenScaler.getInstance().scaleWidth(736);
            containerLayoutParams.height = ScreenScaler.getInstance().scaleHeight(150);
            containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerLayoutParams.topMargin = ScreenScaler.getInstance().scaleHeight(2);
            containerLayoutParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(2);
            viewHolder.itemContainer.setLayoutParams(containerLayoutParams);
            if (index == selectedIndex) {
                loadImage(viewHolder.operateIcon, R.drawable.bg_product_item_default_focus, bgUrls, 1);
            } else {
                loadImage(viewHolder.operateIcon, R.drawable.bg_product_item_default, bgUrls, 0);
            }
        }
    }

    /**
     * Uses bgUrls at index when the list is long enough, else a null URL, so a two-item list with
     * index 2 gives null. The default drawable is set as both placeholder and error image; any
     * exception is swallowed.
     */
    public final void loadImage(ImageView imageView, int defaultRes, List<String> bgUrls, int index) {
        try {
            String imageUrl = bgUrls == null || bgUrls.size() <= index ? null : bgUrls.get(index);
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholderResId = defaultRes;
            options.errorResId = defaultRes;
            Utils.loadImage(context, imageUrl, imageView, options);
        } catch (Throwable e) {

        }

    }

    /**
     * Links the list framework to this adapter: creates holders and binds entities, reaching
     * adapter state through ProductAdapter.this.
     */
    public class ProductBinder extends TransitionHelper {

        @Override
        public TransitionHelper.TransitionHolder createTransition(ViewGroup parent) {
            // Inflated with attachToRoot false so the parent keeps control of adding the row.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
            return new ProductViewHolder(itemView);
        }

        @Override
        public void setTransition(TransitionHelper.TransitionHolder itemHolder, Object object) {
            // Nothing is bound when either the holder or the item is null.
            if (itemHolder == null || object == null) return;
            ProductViewHolder viewHolder = (ProductViewHolder) itemHolder;
            ProductEntity entity = (ProductEntity) object;
            ProductAdapter adapter = ProductAdapter.this;
            // Type 1 entries skip price binding and are drawn as an image row.
            if (entity.getType() == 1) {
                viewHolder.couponLayout.setVisibility(View.GONE);
                adapter.updateChosenItem(viewHolder, false, adapter.indexOf(object), entity.getBgUrls());
            } else {
                String price = ProductStore.instance.formatPrice(entity.getPrice());
                String originPrice = ProductStore.instance.formatPrice(entity.getOriginalPrice());
                int priceWordSize;
                // Long price text gets a smaller font: a five-character string such as "99.90"
                // uses p_42 instead of p_57, then the size is scaled to the screen. The original
                // price does the same with p_21 and p_28.
                if (price.length() >= 5) {
                    priceWordSize = (int) context.getResources().getDimension(R.dimen.p_42);
                    priceWordSize = ScreenScaler.getInstance().scaleWidth(priceWordSize);
                } else {
                    priceWordSize = (int) context.getResources().getDimension(R.dimen.p_57);
                    priceWordSize = ScreenScaler.getInstance().scaleWidth(priceWordSize);
                }
                viewHolder.priceText.setTextSize(priceWordSize);

                int originPriceWordSize;
                if (originPrice.length() >= 5) {
                    originPriceWordSize = (int) context.getResources().getDimension(R.dimen.p_21);
                    originPriceWordSize = ScreenScaler.getInstance().scaleWidth(originPriceWordSize);
                } else {
                    originPriceWordSize = (int) context.getResources().getDimension(R.dimen.p_28);
                    originPriceWordSize = ScreenScaler.getInstance().scaleWidth(originPriceWordSize);
                }
                viewHolder.originPrice.setTextSize(originPriceWordSize);


                viewHolder.priceText.setText(price);

                viewHolder.originPrice.setText(String.format("原价%s元", originPrice));

                viewHolder.nameText.setText(entity.getName());
                Utils.loadImageSafely(context, entity.getPicUrl(), viewHolder.cornerImage);
                String subTitle = entity.getSubTitle();
                if (!StringUtils.isEmpty(subTitle)) {//显示商品的副标题（描述信息）
                    viewHolder.subtitleText.setText(subTitle);
                } else {
                    // Cleared so a reused holder never keeps the subtitle of an earlier product.
                    viewHolder.subtitleText.setText("");
                }
                if (entity.getDeductType() == 2 && entity.getCoupon() != null) {//抵扣类型是抵扣券，显示抵扣信息
                    String couponDeductPrice = ProductStore.instance.formatPrice(entity.getDeductPrice());
                    // Coupon types 2 and 3 get fixed labels; otherwise the coupon's own deduct
                    // type picks a money label with the deduct price or a discount label from
                    // deductNum.
                    if (entity.getCoupon().getType() == 2) {
                        viewHolder.couponName.setText(R.string.coupon_new_user);
                    } else if (entity.getCoupon().getType() == 3) {
                        viewHolder.couponName.setText(R.string.coupon_first_single);
                    } else if (entity.getCoupon().getDeductType() == 2) {
                        viewHolder.couponName.setText(context.getString(R.string.coupon_money, couponDeductPrice));
                    } else {
                        viewHolder.couponName.setText(context.getString(R.string.coupon_discount, Utils.formatPrice(entity.getCoupon().getDeductNum())));
                    }

                    if (entity.getDeductType() == 1) {
                        viewHolder.deductTip.setText(R.string.deduct_money);
                    } else {
                        viewHolder.deductTip.setText(context.getString(R.string.deduct_discount, couponDeductPrice));
                    }
                    viewHolder.couponLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.couponLayout.setVisibility(View.GONE);
                }
                // Applied with hasFocus false, so a freshly bound row always starts in its
                // unfocused look.
                adapter.updateItemState(viewHolder, false, adapter.indexOf(object));
            }
        }

        @Override
        public void startTransition(TransitionHelper.TransitionHolder itemHolder) {

        }
    }

    /**
     * Caches every subview of item_product once, plus per-row state: the queued FocusRunnable and
     * the discount animator, both reused across rebinds.
     */
    public static class ProductViewHolder extends TransitionHelper.TransitionHolder {
        public FrameLayout itemContainer;
        public ImageView operateIcon;
        public View discountBg;
        public LinearLayout hasDiscountLayout;
        public TextView hasDiscountText, deductTip;
        public FrameLayout noDiscountLayout;
        public TextView priceText, priceUnit, originPrice;
        public View interval;
        public TextView nameText;
        public ImageView cornerImage;
        public TextView subtitleText;
        public ImageView rightArrow;
        public LinearLayout couponLayout;
        public TextView couponName, couponCountDown;

        public Runnable pendingRunnable;
        public AnimatorSet discountAnimator;

        public ProductViewHolder(View itemView) {
            super(itemView);
            itemContainer = (FrameLayout) itemView.findViewById(R.id.fl_item_data);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_item_operate);
            discountBg = itemView.findViewById(R.id.v_item_has_discount);

            hasDiscountLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_has_discount);
            hasDiscountText = (TextView) itemView.findViewById(R.id.tv_item_has_discount);
            deductTip = (TextView) itemView.findViewById(R.id.tv_deduct_tip);

            noDiscountLayout = (FrameLayout) itemView.findViewById(R.id.fl_item_no_discount);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_price);
            priceUnit = (TextView) itemView.findViewById(R.id.tv_item_price_unit);
            originPrice = (TextView) itemView.findViewById(R.id.tv_item_origin_price);
            // Strike-through marks the original price; set once here because binding changes only
            // its text and size.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            interval = itemView.findViewById(R.id.v_item_interval);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);

            cornerImage = (ImageView) itemView.findViewById(R.id.iv_item_corner);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_item_subtitle);
            rightArrow = (ImageView) itemView.findViewById(R.id.iv_item_right);

            couponLayout = (LinearLayout) itemView.findViewById(R.id.linear_coupon);
            couponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            couponCountDown = (TextView) itemView.findViewById(R.id.tv_coupon_count_down);
        }
    }

    /**
     * Runs 500 ms after a discounted row took the focus: the plain price fades out and the
     * discount line shows, with the deduction tip for a coupon.
     */
    public static class FocusRunnable implements Runnable {
        public final ProductViewHolder holder;
        /**
         * Compared in updateItemState to decide whether this runnable can be posted again.
         */
        public final boolean isCoupon;

        public FocusRunnable(ProductViewHolder holder, boolean isCoupon) {
            this.holder = holder;
            this.isCoupon = isCoupon;
        }

        @Override
        public void run() {
            // updateItemState cancels this fade and resets alpha to 1 when the row's state
            // changes.
            holder.noDiscountLayout.animate().alpha(0f).setDuration(200).start();
            holder.deductTip.setVisibility(isCoupon ? View.VISIBLE : View.GONE);
            holder.hasDiscountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts a row's coupon time down in one-second steps. Row, entity and adapter are held weakly
     * so a running timer does not keep them in memory, and each callback does nothing once a
     * reference it needs is gone.
     */
    public static class ProductCountDownTimer extends CountDownTimer {
        public WeakReference<ProductViewHolder> itemRef;
        public WeakReference<ProductEntity> entityRef;
        public WeakReference<ProductAdapter> adapterRef;

        public ProductCountDownTimer(ProductViewHolder viewHolder, ProductEntity entity, ProductAdapter adapter) {
            // The total length is the entity's count time at creation, with a tick every 1000 ms.
            super(entity.getCountTime(), 1000L);
            itemRef = new WeakReference<>(viewHolder);
            entityRef = new WeakReference<>(entity);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onFinish() {
            // Starts a fresh timer for the same row and entity and stores it in the adapter, so
            // the countdown loops until updateItemState cancels it.
            if (itemRef != null && itemRef.get() != null && entityRef != null && entityRef.get() != null && adapterRef != null && adapterRef.get() != null) {
                entityRef.get().resetLastCountDownTime(-1);
                // restart the countdown for the same item
                ProductAdapter adapter = adapterRef.get();
                ProductViewHolder viewHolder = itemRef.get();
                ProductEntity entity = entityRef.get();
                entity.resetLastCountDownTime(SystemClock.uptimeMillis());
                adapter.countDownTimer = new ProductCountDownTimer(viewHolder, entity, adapter);
                adapter.countDownTimer.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (itemRef != null && itemRef.get() != null) {
                // Hours are always shown as 00 and minutes are not capped: 125000 ms gives minute
                // 2 and second 5, printed as "00:02:05", while 6000000 ms shows minute 100.
                String minute = millisUntilFinished / 60000L + "";
                String second = millisUntilFinished % 60000L / 1000L + "";
                // Pads a single digit with a leading zero.
                if (minute.length() == 1) minute = StringUtils.concat("0", minute);
                if (second.length() == 1) second = StringUtils.concat("0", second);
                itemRef.get().couponCountDown.setText("00" + ":" + minute + ":" + second);
            }
        }

    }
}
