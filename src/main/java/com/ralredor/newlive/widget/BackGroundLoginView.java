/*
 * Shows a full-screen background image with a plate name over a given parent and, when asked, a QR
 * code for logging in or paying to watch a look-back programme. show() attaches the view and loads
 * the image, then refreshQr() picks the QR source from PayConfig and ConfigStore: a login QR from
 * requestLoginQr, a QR drawn from a configured pay URL, or the shared pay QR view from
 * VideoPlayerManager. The bitmap paths then start login polling under the key
 * "loginLocationLookBack" and register a ResumeManager pay-result listener. Becoming VIP after
 * login, or any pay result, ends in onPaySuccessRefresh(), which detaches the view and posts a
 * ParentRequest on RxBus. detach() and hide() undo the attachment, the polling and the listener.
 */
package com.ralredor.newlive.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.newlive.channel.PayChannelQrView;
import com.ralredor.pay.entity.PayResultInfo;
import com.ralredor.tvcore.entity.ParentRequest;
import com.ralredor.tvcore.ui.widget.RecycleImageView;
import com.belviza.tvlive2.R;

import java.util.Map;

import core.ConfigStore;
import core.RxBus;
import common.ResumeManager;
import core.ToastHelper;
import common.LoginQrCallback;
import common.LoginStateCallback;
import common.ImageOptions;
import core.MemberManager;
import core.PlayStateListener;
import common.QrCodeUtils;
import core.ScaleUtils;
import core.PayConfig;
import core.Analytics;
import common.VideoPlayerManager;
import shared.TimeManager;
import core.LoginInfo;
import core.PlayError;
import common.AppExecutors;
import shared.ImageLoader;

/**
 * 回看支付login背景
 */
public class BackGroundLoginView extends RelativeLayout {
    public RecycleImageView backgroundImage;
    public RecycleImageView qrImage;
    public FrameLayout qrContainer;
    public TextView nameView;

    /**
     * Shared pay QR view taken from VideoPlayerManager in addQrView; bindViews does not set it.
     */
    public View qrPayView;
    public View qrLayout;
    /**
     * Programme start time; recordPlaybackClick compares it with TimeManager's current time to
     * choose pay location type 2 (later than now) or 1.
     */
    public long lookBackTime;
    /**
     * Parent given to show(); a non-null value is what isAttached() and detach() treat as
     * attached.
     */
    public ViewGroup parentView;

    /**
     * Static, so setNameLocation changes the pay location name for every instance and for every
     * later URL or product load.
     */
    public static String payLocationName = "回看试看付费";

    public BackGroundLoginView(Context context) {
        this(context, null);
    }

    public BackGroundLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackGroundLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_login_background, this, true);
        bindViews();
    }


    /**
     * The pay QR view is shared, so it may still sit in another container; it is removed from that
     * parent first, because a View with a parent cannot be added elsewhere. It is then centred in
     * qrContainer at 400 by 400 scaled units.
     */
    public final void addQrView() {
        qrPayView = VideoPlayerManager.getInstance(qrContainer.getContext()).getPayQrView();
        FrameLayout.LayoutParams qrParams = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scaleWidth(400), ScaleUtils.getInstance().scaleHeight(400));
        qrParams.gravity = Gravity.CENTER;
        try {
            if (qrPayView.getParent() != null) {
                ((ViewGroup) (qrPayView.getParent())).removeView(qrPayView);
            }
        } catch (Throwable ignored) {
        }
        qrPayView.setVisibility(View.VISIBLE);
        qrContainer.addView(qrPayView, qrParams);
    }

    /**
     * Debounces refreshes: any pending loadRunnable is removed before a new one is posted 500 ms
     * later, so several calls inside that window lead to a single refreshQr.
     */
    public void postLoad() {
        AppExecutors.getInstance().removeCallbacks(loadRunnable);
        AppExecutors.getInstance().postDelayed(loadRunnable, 500);
    }

    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            refreshQr();
        }
    };

    /**
     * Clears parentView so isAttached() turns false, stops look-back login polling and drops the
     * pay-result listener that subscribeLoginState registered.
     */
    public void detach() {
        if (parentView != null) {
            parentView.removeView(this);
        }
        parentView = null;
        cancelLoginRequest();
        ResumeManager.getInstance().setPayResultListener(null);
    }

    /**
     * Cancels the pending delayed refresh and hides the QR areas but leaves the view attached. A
     * logged-in user has the pay QR cancelled; otherwise login polling for the look-back key
     * stops. hide() follows this with detach().
     */
    public void hideLoginViews() {
        AppExecutors.getInstance().removeCallbacks(loadRunnable);
        qrContainer.setVisibility(GONE);
        qrImage.setVisibility(GONE);
        qrLayout.setVisibility(GONE);
        if (MemberManager.getInstance().isLoggedIn()) {
            VideoPlayerManager.getInstance(getContext()).cancelPay();
        } else {
            MemberManager.getInstance().cancelLoginPolling("loginLocationLookBack");
        }
    }

    /**
     * Called from login, VIP and pay callbacks; the detach and the RxBus post go through
     * runOnMainThread because views may only be removed on the UI thread.
     */
    public final void onPaySuccessRefresh() {
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                detach();
                RxBus.getDefault().post(new ParentRequest());
            }
        });
    }

    /**
     * Must run after the inflate in the constructor, since it looks the children up in
     * view_login_background.
     */
    public final void bindViews() {
        backgroundImage = (RecycleImageView) findViewById(R.id.login_background_image);
        qrImage = (RecycleImageView) findViewById(R.id.login_background_qrimage);
        qrContainer = (FrameLayout) findViewById(R.id.login_background_qrcontainer);
        nameView = (TextView) findViewById(R.id.login_background_name);
        qrLayout = findViewById(R.id.login_background_qrlayout);
    }


    /**
     * Error toasts check this so nothing is shown once the view has been detached or hidden.
     */
    public boolean isAttached() {
        return parentView != null && getVisibility() == VISIBLE;
    }

    /**
     * With pay QR enabled the choice depends on pay type and product id (loadQrByLoginState);
     * otherwise a login QR is always requested (loadQrByDefault).
     */
    public void refreshQr() {
        qrLayout.setVisibility(VISIBLE);
        if (PayConfig.getInstance().isPayQrEnabled()) {
            loadQrByLoginState();
        } else {
            loadQrByDefault();
        }
    }

    /**
     * Sets VideoPlayerManager's pay location from the programme time, e.g. lookBackTime 2000
     * against current time 1000 gives type 2, while equal or earlier times give type 1, then sends
     * a local broadcast recording the playback click.
     */
    public final void recordPlaybackClick() {
        long currentTime = TimeManager.getInstance().getCurrentTime();
        int type = lookBackTime > currentTime ? 2 : 1;
        VideoPlayerManager sv = VideoPlayerManager.getInstance(getContext());
        String payLocation = sv.getPayLocation(type);
        sv.setPayLocation(payLocation);

        Intent intent = new Intent();
        intent.setAction("com.ralredor.base.ACTION_RECORD_CLICKPLAYBACK");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Returns without change when the parent is null or the background URL is empty. Otherwise
     * stores the time and parent, moves the view out of any former parent into parentView, loads
     * the background, and either loads the QR now or clears the container and hides the QR image
     * and layout.
     */
    public void show(ViewGroup parentView, String backgroundUrl, long lookBackTime, boolean isLoadQr, String plateName) {
        if (parentView == null || TextUtils.isEmpty(backgroundUrl)) {
            return;
        }
        nameView.setText(plateName);
        this.lookBackTime = lookBackTime;
        this.parentView = parentView;
        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parentView.addView(this);

        ImageLoader.load(getContext(), backgroundUrl, backgroundImage, ImageOptions.createDefault());

        if (isLoadQr) {
            qrLayout.setVisibility(VISIBLE);
            refreshQr();
        } else {
            qrContainer.removeAllViews();
            qrImage.setVisibility(GONE);
            qrLayout.setVisibility(GONE);
        }
    }


    /**
     * Safe to call from any callback thread: the toast is posted to the main thread and shown only
     * while attached.
     */
    public final void showPayInfoError() {
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isAttached()) {
                    ToastHelper.show(getContext(), "获取支付信息失败，请联系客服！");
                }
            }
        });
    }

    /**
     * Replaces the container with the plain QR image and requests a login QR under the look-back
     * key with the given pay location. An empty URL from onQrReady is ignored with no message; a
     * URL that cannot become a bitmap, or a failed request, gives the pay-info error toast. On
     * success the image is set on the main thread and login polling starts.
     */
    public final void loadQrFromLocation(String location) {
        qrContainer.removeAllViews();
        qrContainer.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);

        MemberManager.getInstance().requestLoginQr(new LoginQrCallback() {
            @Override
            public void onQrReady(String product, String url, Map<String, String> attrs) {
                if (!TextUtils.isEmpty(url)) {
                    Analytics.recordLoginQr(product);
                    final Bitmap bitmap = QrCodeUtils.createQrBitmap(url, ScaleUtils.getInstance().scaleWidth(400), 0);
                    if (bitmap != null) {
                        recordPlaybackClick();
                        AppExecutors.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(bitmap);
                                subscribeLoginState();
                            }
                        });
                    } else {
                        showPayInfoError();
                    }
                }
            }

            @Override
            public void onFailure() {
                //加载支付信息二维码失败
                showPayInfoError();
            }
        }, "loginLocationLookBack", 10, "", location, "", "");
    }

    /**
     * The configured product id is used as the location only when pay type is 1 and the id is
     * non-empty; every other case requests with an empty location. The pay type is made a string
     * with + "" so it can be compared with "1".
     */
    public final void loadQrByDefault() {
        String defaultLocation = ConfigStore.getInstance().getPayProductId();
        String defaultUrl = ConfigStore.getInstance().getPayType() + "";

        if (!defaultUrl.equals("1") || TextUtils.isEmpty(defaultLocation)) {
            loadQrFromLocation("");
        } else {
            loadQrFromLocation(defaultLocation);
        }
    }

    /**
     * Pay type 1 with a product id shows the shared product pay QR; any other combination, e.g.
     * type 2 with a product id, draws a QR from the configured pay QR URL.
     */
    public final void loadQrByLoginState() {
        String defaultLocation = ConfigStore.getInstance().getPayProductId();
        String defaultUrl = ConfigStore.getInstance().getPayQrUrl();
        String defaultUrlType = ConfigStore.getInstance().getPayType() + "";

        if (!defaultUrlType.equals("1") || TextUtils.isEmpty(defaultLocation)) {
            loadQrFromUrl(defaultUrl);
        } else {
            loadPayProductView(defaultLocation);
        }
    }

    public final void loadQrFromUrl(final String url) {
        qrContainer.removeAllViews();
        qrContainer.setVisibility(View.GONE);
        qrImage.setVisibility(View.VISIBLE);

        VideoPlayerManager.getInstance(getContext()).setPayLocation(payLocationName);
        AppExecutors.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                String realUrl = url;
                if (!realUrl.startsWith("https://") && !realUrl.startsWith("http://")) {
                    realUrl = "https://" + realUrl;
                }
                final Bitmap bitmap = QrCodeUtils.createQrBitmap(realUrl, ScaleUtils.getInstance().scaleWidth(400), 0);
                if (bitmap != null) {
                    recordPlaybackClick();
                    AppExecutors.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            qrImage.setImageBitmap(bitmap);
                            subscribeLoginState();
                        }
                    });
                } else {
                    showPayInfoError();
                }
            }
        });
    }

    public void setNameLocation(String nameLocation) {
        this.payLocationName = nameLocation;
    }

    /**
     * Hides the plain image and shows the shared pay QR view for the product at 400 scaled units,
     * passing the static pay location name. Product and pay failures toast only while attached;
     * pay success stops login polling and closes the view. Display and expiry callbacks do
     * nothing.
     */
    public final void loadPayProductView(String productId) {
        qrImage.setVisibility(GONE);
        qrContainer.removeAllViews();
        qrContainer.setVisibility(VISIBLE);
        addQrView();
        int qrSize = ScaleUtils.getInstance().scaleWidth(400);
        final Context context = getContext();
        VideoPlayerManager.getInstance(context).loadPayQr("14", qrSize, productId, "", new VideoPlayerManager.PayListener() {
            @Override
            public void onQrShown() {
            }

            @Override
            public void onProductFailed(int errorCode, String errorMsg) {
                if (isAttached()) {
                    String toastMsg = context.getString(R.string.product_show_fail);
                    ToastHelper.show(context, toastMsg);
                }
            }

            @Override
            public void onQrExpired() {
            }

            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                if (isAttached()) {
                    ToastHelper.show(context, context.getString(R.string.product_pay_fail));
                }
            }

            @Override
            public void onPaySuccess(PayResultInfo info) {
                cancelLoginRequest();
                onPaySuccessRefresh();
            }
        }, payLocationName);
    }

    /**
     * Polls login under the look-back key, passing 10 as the last argument. On login, polling
     * stops, the user centre refreshes and VIP info is reloaded; the view closes only if the user
     * is then VIP. Expiry just stops polling and leaves the old QR on screen. The ResumeManager
     * listener closes the view on any pay result, whatever isPay says.
     */
    public void subscribeLoginState() {
        MemberManager.getInstance().pollLoginState(new LoginStateCallback() {
            @Override
            public void onExpired() {
                cancelLoginRequest();
            }

            @Override
            public void onLoggedIn(LoginInfo loginInfo) {
                cancelLoginRequest();
                MemberManager.getInstance().getUserCenter().refresh();
                //订阅支付状态
                MemberManager.getInstance().refreshVipInfo(new PlayStateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(PlayError e) {
                        if (MemberManager.getInstance().isVip()) {
                            onPaySuccessRefresh();
                        }
                    }

                    @Override
                    public void onStateChanged(int state) {

                    }
                });
            }

            @Override
            public void onError(int type, String errMsg) {
            }
        }, "loginLocationLookBack", 10);
        ResumeManager.getInstance().setPayResultListener(new PayChannelQrView.PayResultListener() {
            @Override
            public void onPayResult(boolean isPay) {
                onPaySuccessRefresh();
            }
        });
    }


    public void cancelLoginRequest() {
        // Uses the same location key passed to requestLoginQr and pollLoginState in this class.
        MemberManager.getInstance().cancelLoginPolling("loginLocationLookBack");
    }

    /* ---- the forms in which the live screen drives this view ---- */

    public boolean isShowing() {
        return isAttached();
    }

    /**
     * hideLoginViews runs first so pay or login is cancelled for the current state, then detach
     * removes the view and clears the pay listener.
     */
    public void hide() {
        hideLoginViews();
        detach();
    }

    public void refresh() {
        // Reloads at once, unlike postLoad which waits 500 ms.
        refreshQr();
    }
}
