package com.ralredor.newlive.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.pay.entity.PayResultInfo;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import common.PayResultDispatcher;
import common.VideoPlayerManager;
import core.ScaleUtils;

/**
 * The pay QR of a paid channel (the first QR view of the newer screen): the channel's name and
 * the QR of its product, collapsed beside the time-shift panel or in full; a paid order tells the
 * listener and the views waiting for pay results.
 */
public class PayChannelQrView extends FrameLayout {
    public ChannelGroupOuterClass.Channel channel;
    public PayListener listener;
    public String from;
    public boolean expanded = true;
    public TextView titleView;
    public FrameLayout qrContainer;

    public PayChannelQrView(Context context) {
        this(context, null);
    }

    public PayChannelQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        qrContainer = new FrameLayout(context);
        column.addView(titleView);
        column.addView(qrContainer);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void bindChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
        titleView.setText(channel == null ? "" : channel.getName() + "  扫码购买后观看");
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void showQr(ChannelGroupOuterClass.Channel channel, PayListener listener, String from) {
        this.listener = listener;
        this.from = from;
        bindChannel(channel);
        setVisibility(VISIBLE);
        refreshQrCode();
    }

    public void setDataFromTimeshift(ChannelGroupOuterClass.Channel channel, PayListener listener, String from) {
        showQr(channel, listener, from);
    }

    /**
     * Asks for a new order of the channel's product and shows its QR; the order is watched until
     * it is paid.
     */
    public void refreshQrCode() {
        if (channel == null) {
            return;
        }
        VideoPlayerManager manager = VideoPlayerManager.getInstance(getContext());
        View qr = manager.createQrView();
        qrContainer.removeAllViews();
        int size = ScaleUtils.getInstance().scaleWidth(expanded ? 400 : 260);
        qrContainer.addView(qr, new LayoutParams(size, size));
        manager.requestPayQrCode(from, size, channel.getId(), "", new VideoPlayerManager.PayQrCallback() {
            @Override
            public void onPaySuccess(PayResultInfo info) {
                setVisibility(GONE);
                for (QrListener qrListener : PayResultDispatcher.getInstance().listeners) {
                    qrListener.onPaySuccess(true);
                }
                if (listener != null) {
                    listener.onPayResult(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                titleView.setText("获取支付信息失败");
            }
        });
    }

    public void refresh() {
        refreshQrCode();
    }

    public void setQrVisible(boolean visible) {
        qrContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void hideQr() {
        setQrVisible(false);
        VideoPlayerManager.getInstance(getContext()).cancelPay();
    }

    public void onMainMenuOpen() {
        setQrVisible(false);
    }

    public void hide() {
        hideQr();
        setVisibility(GONE);
    }

    public void dismiss() {
        hide();
        listener = null;
    }

    /**
     * The pay result of the QR shown.
     */
    public interface PayListener {
        void onPayResult(boolean success);
    }

    /**
     * A pay result reported when the screen comes back.
     */
    public interface PayResultListener {
        void onPayResult(boolean isPay);
    }

    /**
     * A paid order of any pay QR.
     */
    public interface QrListener {
        void onPaySuccess(boolean success);
    }
}
