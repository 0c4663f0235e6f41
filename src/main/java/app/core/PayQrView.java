/*
 * Shows a payment screen inside a container: a QR bitmap drawn from a string, or a QR view owned
 * by PayManager, with a styled price tip, an optional discount bubble and a success/failure state.
 * Both show methods and showResult call resetView first, so a scan animation queued by an earlier
 * screen never starts late. A main-looper handler runs message 1 to start the scan-line animation
 * 1.5 s after showQrCode, and message 2 to replay showPaidQr with the fields that showPaidQr saved
 * last. The child views are found by tag and may be absent.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * Shows the payment QR code with its price tip, and the pay result state
 * (a success or a failure message).
 */
public class PayQrView {
    /**
     * Delay in milliseconds between showing the locally drawn QR code and starting the scan-line
     * animation.
     */
    private static final int PAY_QR_CHECK_TIME_INTERVAL = 1500;
    public TextView tipView, stateText;
    public Context context;
    public ImageView qrImage, stateIcon, scanIcon;
    public AcquireCallback payCallback;
    public LinearLayout stateLayout;
    public FrameLayout container;
    public int qrSize, topMargin, scanDistance;
    public Handler handler;
    public TranslateAnimation scanAnimation;
    public PayManager.PayCallback overlayCallback;
    public TextView bubbleView;
    /**
     * Saved by showPaidQr after its empty-input check, so handler message 2 can rebuild the same
     * screen.
     */
    public String qrContent, price, discountTag, discountAmount;
    public int payType;

    /**
     * The three pixel sizes are scaled through ScreenAdapter once, here, so every later layout
     * uses screen-adjusted values.
     */
    public PayQrView(Context context, FrameLayout container, int qrSize, int top, int scanDistance,
                     AcquireCallback callback) {
        this.context = context;
        this.container = container;
        this.qrSize = ScreenAdapter.requireInstance().scaleWidth(qrSize);
        this.topMargin = ScreenAdapter.requireInstance().scaleHeight(top);
        this.scanDistance = ScreenAdapter.requireInstance().scaleHeight(scanDistance);
        this.payCallback = callback;
        tipView = container.findViewWithTag("tv_pay_qr_tip");
        stateLayout = container.findViewWithTag("ll_pay_state");
        stateIcon = container.findViewWithTag("iv_pay_state");
        stateText = container.findViewWithTag("tv_pay_state");
        scanIcon = container.findViewWithTag("iv_pay_scan");
        bubbleView = container.findViewWithTag("tv_pay_bubble");
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (scanIcon == null) {
                            return;
                        }
                        if (scanAnimation == null) {
                            // Built once and reused: the icon slides straight down from its own
                            // position by scanDistance pixels over 2000 ms.
                            scanAnimation = new TranslateAnimation(0, 0, 0, PayQrView.this.scanDistance);
                            scanAnimation.setInterpolator(new LinearInterpolator());
                            scanAnimation.setDuration(2000);
                            scanAnimation.setAnimationListener(new HideOnAnimationEndListener(PayQrView.this));
                        }
                        scanIcon.setVisibility(View.VISIBLE);
                        scanIcon.startAnimation(scanAnimation);
                        break;

                    case 2:
                        showPaidQr(qrContent, price, discountTag, discountAmount, payType);
                        break;
                }
            }
        };
    }

    public void showQrCode(final String qrCode, String tip) {
        // Also clears a pending message 1, so at most one scan start is queued at a time.
        resetView();
        if (stateLayout != null) {
            stateLayout.setVisibility(View.GONE);
        }
        if (tipView != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);
            AbsoluteSizeSpan tipSpan = new AbsoluteSizeSpan(
                    ScreenAdapter.requireInstance().scaleSize(34.0F));
            // The size and colour spans cover the whole tip, from 0 to its length.
            builder.setSpan(tipSpan, 0, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan tpSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.product_qr_doc));
            builder.setSpan(tpSpan, 0, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.setText(builder);
            tipView.setVisibility(View.VISIBLE);
        }

        // 判断是否需要将微信支付View移除
        PayManager.getInstance(context).onPayResult("7");
        // Detaches PayManager's QR view from whatever parent holds it, so only the locally drawn
        // image is shown; any failure while detaching is ignored.
        View qrView = PayManager.getInstance(context).qrView;
        if (qrView != null) {
            try {
                if (qrView.getParent() != null) {
                    ((ViewGroup) qrView.getParent()).removeView(qrView);
                }
            } catch (Throwable e) {
            }
        }

        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }

        // The image view is created on the first call only and keeps a qrSize square layout,
        // centred horizontally and topMargin below the top.
        if (qrImage == null) {
            qrImage = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrSize, qrSize);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = topMargin;
            qrImage.setLayoutParams(params);
        }
        // A new bitmap is drawn at qrSize on every call, even when the view is reused.
        qrImage.setImageBitmap(QRUtils.createQrBitmap(qrCode, qrSize, 0));
        qrImage.setVisibility(View.VISIBLE);
        // Added only when detached, which stops a second call from adding it twice; index 1 puts
        // it just above the container's first child.
        if (qrImage.getParent() == null) {
            container.addView(qrImage, 1);
        }
        handler.sendEmptyMessageDelayed(1, PAY_QR_CHECK_TIME_INTERVAL);
    }

    public void showPaidQr(String wxQrCode, String price2, String discountTag, String discountAmount,
                           int payType) {
        resetView();

        if (stateLayout != null) {
            stateLayout.setVisibility(View.GONE);
        }

        // An empty code or price stops here with the state hidden but the old tip left as it was,
        // and the fields keep their earlier values.
        if (StringUtils2.isEmpty(wxQrCode) || StringUtils2.isEmpty(price2)) {
            return;
        }

        qrContent = wxQrCode;
        price = price2;

        this.discountTag = discountTag;
        this.discountAmount = discountAmount;
        this.payType = payType;

        if (tipView != null) {
            int largeSize = ScreenAdapter.requireInstance().scaleSize(50.0F);
            int smallSize = ScreenAdapter.requireInstance().scaleSize(40.0F);

            // Without both a discount tag and an amount the bubble is hidden and a plain tip is
            // built.
            if (StringUtils2.isEmpty(this.discountTag) || StringUtils2.isEmpty(discountAmount)) {
                bubbleView.setVisibility(View.GONE);

                String wxTip = "微信扫码支付" + price + "元";
                SpannableStringBuilder builder = new SpannableStringBuilder(wxTip);
                AbsoluteSizeSpan defaultFontSpan = new AbsoluteSizeSpan(smallSize);
                // The tip is a six-character prefix, the price, then one closing character; for
                // price "9.90" the prefix spans 0 to 6 at the small size, the price 6 to 10 at the
                // large size and price colour, and the last character 10 to 11 small again.
                builder.setSpan(
                        defaultFontSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan priceFontSpan = new AbsoluteSizeSpan(largeSize);
                builder.setSpan(priceFontSpan, 6, price.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(smallSize), wxTip.length() - 1, wxTip.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.product_qr_doc)),
                        0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.product_qr_price)), 6,
                        price.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.product_qr_doc)),
                        wxTip.length() - 1, wxTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tipView.setText(builder);
            } else {
                bubbleView.setVisibility(View.VISIBLE);
                // payType 1 picks the cash wording for the bubble; any other value picks the
                // coupon wording.
                if (this.payType == 1) {
                    bubbleView.setText(String.format("现金已抵扣%s元", discountAmount));
                } else {
                    bubbleView.setText(String.format("优惠券已抵扣%s元", discountAmount));
                }

                // Long prices shrink both sizes by 15 percent so the tip still fits; a scaled
                // large size of 100 becomes 85 and a small size of 80 becomes 68.
                if (price.length() >= 9) {
                    largeSize = (int) (largeSize * 0.85f);
                    smallSize = (int) (smallSize * 0.85f);
                }

                String wxTip = "微信扫码支付" + price + "元";
                SpannableStringBuilder builder = new SpannableStringBuilder(wxTip);
                AbsoluteSizeSpan defaultFontSpan = new AbsoluteSizeSpan(smallSize);
                builder.setSpan(
                        defaultFontSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan priceFontSpan = new AbsoluteSizeSpan(largeSize);
                builder.setSpan(priceFontSpan, 6, price.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The suffix starts at price.length() + 6, the same offset as wxTip.length() - 1
                // in the other branch.
                builder.setSpan(new AbsoluteSizeSpan(smallSize), price.length() + 6, price.length() + 6 + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.product_qr_doc)),
                        0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.product_qr_price)), 6,
                        price.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.product_qr_doc)), price.length() + 6,
                        wxTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tipView.setText(builder);
            }
            tipView.setVisibility(View.VISIBLE);
        }

        // The locally drawn image is emptied and hidden so PayManager's QR view takes its place.
        if (qrImage != null) {
            qrImage.setImageBitmap(null);
            qrImage.setVisibility(View.GONE);
        }

        View qrView = PayManager.getInstance(context).qrView;
        // Gives PayManager's view the same square size and position as the local image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrSize, qrSize);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = topMargin;
        qrView.setLayoutParams(params);
        try {
            if (qrView.getParent() != null) {
                ((ViewGroup) qrView.getParent()).removeView(qrView);
            }
        } catch (Throwable e) {
        }
        qrView.setVisibility(View.VISIBLE);
        // Detached first, then added at index 1, the same slot the local image uses.
        container.addView(qrView, 1);

        // The callback is created once and reused on later calls.
        if (overlayCallback == null) {
            overlayCallback = new ProductPayCallback(this);
        }
        PayManager.getInstance(context).startPay("7", qrSize, wxQrCode, overlayCallback);
    }

    public void resetView() {
        // Only the scan message is dropped; a queued message 2 still runs.
        handler.removeMessages(1);

        if (scanAnimation != null) {
            scanAnimation.cancel();
        }

        if (scanIcon != null) {
            scanIcon.clearAnimation();
            scanIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The QR image and PayManager's view are left as they are; only the tip and bubble are hidden
     * before the state icon and text are set.
     */
    public static void showResult(PayQrView view, boolean isSuccess, String msg) {
        view.resetView();
        if (view.tipView != null) {
            view.tipView.setVisibility(View.GONE);
        }
        if (view.bubbleView != null) {
            view.bubbleView.setVisibility(View.GONE);
        }

        if (view.stateLayout != null) {
            if (view.stateIcon != null) {
                view.stateIcon.setImageResource(isSuccess ? R.drawable.ic_success : R.drawable.ic_fail);
            }
            if (view.stateText != null) {
                view.stateText.setText(msg);
            }
            view.stateLayout.setVisibility(View.VISIBLE);
        }
    }
}
