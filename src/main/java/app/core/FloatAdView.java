/*
 * Floating ad view that adds an optional countdown and a payment QR code to FloatAdView3. bindData
 * starts or hides the countdown before delegating to the base class. requestQrCode asks PayManager
 * for a code, and showQrCode places PayManager's shared QR view in the container at the bottom
 * right. Each path here that hides the ad first cancels the countdown timer and clears clicked.
 * findViews must run against container before bindData uses countDownView.
 */
package app.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.FloatAdEntity;

public class FloatAdView extends FloatAdView3 {


    public TextView countDownView;
    public CountDownTimer countDownTimer;

    public FloatAdView(Context context, int cornerType, RelativeLayout container) {
        super(context, cornerType, container);
    }

    @Override
    public boolean bindData(Object data) {
        // data must be a FloatAdEntity; any other type throws ClassCastException.
        FloatAdEntity entity = (FloatAdEntity) data;
        if (entity.getIsCountDown() == 1) {
            countDownView.setVisibility(View.VISIBLE);
            // Cancels a running timer so only one counts down at a time; the new one ticks every
            // second over the entity's duration.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new BackCountDownTimer(this, entity.getDuration(), 1000L);
            countDownTimer.start();
        } else {
            countDownView.setVisibility(View.GONE);
        }
        return super.bindData(entity);
    }

    @Override
    public void removeQrView() {
        // The QR view belongs to the PayManager singleton, so only that view is detached from this
        // container.
        if (PayManager.getInstance(context).qrView != null) {
            container.removeView(PayManager.getInstance(context).qrView);
        }
    }

    @Override
    public void findViews() {
        imageView = (ImageView) container.findViewById(R.id.iv_ad_pic);
        countDownView = (TextView) container.findViewById(R.id.tv_count_down);
    }

    @Override
    public boolean showQrCode() {
        View qrView = PayManager.getInstance(context).qrView;
        // Without QR info or a shared QR view, the ad is hidden instead and false is returned.
        if (data.getQrInfo() != null && qrView != null) {
            // Width is the QR size scaled by width and height is the QR size scaled by height. The
            // bottom margin is qrY scaled by height and the right margin is qrX scaled by width.
            int size = ScreenAdapter.requireInstance().scaleHeight(data.getQrInfo().getQrSize());
            int qrSize = ScreenAdapter.requireInstance().scaleWidth(data.getQrInfo().getQrSize());
            int leftMargin = ScreenAdapter.requireInstance().scaleHeight(data.getQrInfo().getQrY());
            int topMargin = ScreenAdapter.requireInstance().scaleWidth(data.getQrInfo().getQrX());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(qrSize, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.bottomMargin = leftMargin;
            params.rightMargin = topMargin;
            qrView.setLayoutParams(params);
            try {
                // The shared view may still sit in another container, and a View that has a parent
                // cannot be added again.
                if (qrView.getParent() != null) {
                    ((ViewGroup) qrView.getParent()).removeView(qrView);
                }
            } catch (Exception ignored) {
            }
            container.addView(qrView);
            return true;
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            clicked = false;
            super.hideView();
            return false;
        }
    }

    @Override
    public void startLoading() {
        // Keeps the container hidden while the base class loads.
        container.setVisibility(View.GONE);
        super.startLoading();
    }

    @Override
    public boolean hideView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        clicked = false;
        super.hideView();
        // Returns true whatever the base hide does.
        return true;
    }

    @Override
    public void requestQrCode() {
        // Does nothing unless qrEnabled; the callback is built once and reused across requests.
        if (qrEnabled) {
            if (closeHandler == null) {
                closeHandler = new PayResultCallback(this);
            }
            int height = ScreenAdapter.requireInstance().scaleHeight(data.getQrInfo().getQrSize());
            int width = ScreenAdapter.requireInstance().scaleWidth(data.getQrInfo().getQrSize());
            // Requests a square code whose side is the larger of the two scaled sizes; for
            // example, 200 and 180 give 200.
            PayManager.getInstance(context).startPay(cornerType, Math.max(height, width), data.getpCode(), closeHandler);
        }
    }

    @Override
    public void reset() {

    }
}
