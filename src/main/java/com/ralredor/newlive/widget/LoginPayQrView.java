/*
 * A frame that shows a login QR while the user is logged out and a pay QR once logged in, and
 * reports outcomes through PayCallback. Callers store pay fields with setPayParams or loadQrCode,
 * then refresh() chooses the path: a login QR from requestLoginQr, a QR drawn from payUrl, or the
 * shared pay QR view from VideoPlayerManager. Login polling runs under loginLocation; expiry,
 * login and pay results reach callback as onError codes, onLoginSuccess or onPaySuccess. Hiding
 * the view while it holds a QR cancels the pending pay or login polling.
 */
package com.ralredor.newlive.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.pay.entity.PayResultInfo;
import com.ralredor.tvcore.ui.widget.RecycleImageView;

import java.util.Map;

import common.LoginQrCallback;
import common.LoginStateCallback;
import common.PayStateHolder;
import core.MemberManager;
import common.QrCodeUtils;
import core.ScaleUtils;
import core.Analytics;
import common.LoginStateHolder;
import common.VideoPlayerManager;
import core.LoginInfo;
import common.AppExecutors;

public class LoginPayQrView extends FrameLayout {
    /**
     * Error types sent by this class: 1 login QR request failed, 2 QR or login expired, 3 QR
     * bitmap could not be built, 4 product failed, 5 pay failed.
     */
    public interface PayCallback {
        void onError(int type, String info);

        void onPaySuccess();

        void onLoginSuccess();
    }

    /**
     * Set together by setPayParams. A non-empty payUrl selects the URL path in refresh;
     * payLocation and payInfo also go with the login QR request.
     */
    public String payUrl = null, payLocation = null, productId = null, payInfo = null;
    /**
     * Unscaled side of the pay QR, scaled by ScaleUtils where used; 0 until setPayParams is
     * called.
     */
    public int qrSize = 0;
    public String payLocationName = "";
    public String loginLocation = "";
    /**
     * Throttle state for refresh(): time and pay state (0 logged out, 1 logged in, 2 VIP) of the
     * last full reload; the initial -1 matches no state, so the first call always reloads.
     */
    public long lastRefreshTime = 0;
    public int lastState = -1;
    public PayCallback callback;

    public LoginPayQrView(Context context) {
        super(context);
    }

    public LoginPayQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginPayQrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a new child filling the frame without removing earlier ones, so callers clear the frame
     * first, as refresh does. A null bitmap adds nothing.
     */
    public final void addQrImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            ImageView imageView = new RecycleImageView(getContext());
            addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP is checked before login, so a VIP user gets 2, never 1.
     */
    public final int currentPayState() {
        if (MemberManager.getInstance().isVip()) {
            return 2;
        }

        if (MemberManager.getInstance().isLoggedIn()) {
            return 1;
        }

        return 0;
    }

    /**
     * Only stores the values; nothing reloads until refresh(). Location is the second argument
     * here but the third in loadQrCode.
     */
    public void setPayParams(String url, String location, String productId, String payInfo, int size) {
        payUrl = url;
        payLocation = location;
        this.productId = productId;
        this.payInfo = payInfo;
        qrSize = size;
    }

    /**
     * Sets what the QR pays for (pay page, product, pay location, channel) and loads it.
     */
    public void loadQrCode(String url, String productId, String location, String payInfo, int size) {
        setPayParams(url, location, productId, payInfo, size);
        refresh();
    }

    /**
     * Does nothing when logged in. Otherwise makes the view visible, requests a login QR only if
     * the frame is empty, and restarts polling when MemberManager's current login location is not
     * this view's.
     */
    public void show() {
        //已登录
        if (MemberManager.getInstance().isLoggedIn()) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (getChildCount() <= 0) {
            loadLoginQr();
        }
        if (!TextUtils.equals(MemberManager.getInstance().getLoginLocation(), loginLocation)) {
            pollLoginState();
        }
    }

    /**
     * Synchronized so the throttle fields are checked and updated by one caller at a time. A full
     * reload needs more than 2000 ms since the last one, a changed pay state or an empty frame;
     * e.g. a second call 500 ms later with the same state and a QR shown only restarts polling. A
     * reload clears children, then picks login QR when logged out, the URL QR when payUrl is set,
     * else the product pay QR.
     */
    public synchronized void refresh() {
        long currentRefreshTime = System.currentTimeMillis();
        int payState = currentPayState();
        //刷新限制
        if (currentRefreshTime - lastRefreshTime > 2000 || lastState != payState || getChildCount() <= 0) {
            lastRefreshTime = currentRefreshTime;
            lastState = payState;
            removeAllViews();
        } else {
            //刷新太过于频繁
            pollLoginState();
            return;
        }
        //未登录
        if (!MemberManager.getInstance().isLoggedIn()) {
            loadLoginQr();
        } else if (!TextUtils.isEmpty(payUrl)) {
            loadQrFromUrl();
        } else {
            loadPayQr();
        }
    }

    /**
     * Requests a login QR at loginLocation with payLocation and payInfo, drawn at 260 scaled
     * units. An empty QR URL is ignored; a bitmap failure sends error 3 and a request failure
     * error 1. Polling starts only after the image has been added on the main thread.
     */
    public final void loadLoginQr() {
        MemberManager.getInstance().requestLoginQr(new LoginQrCallback() {
            @Override
            public void onQrReady(String location, String qrUrl, Map<String, String> extend) {
                if (!TextUtils.isEmpty(qrUrl)) {
                    Analytics.recordLoginQr(location);
                    final Bitmap bitmap = QrCodeUtils.createQrBitmap(qrUrl, ScaleUtils.getInstance().scaleWidth(260), 0);
                    if (bitmap == null) {
                        if (callback != null) {
                            callback.onError(3, "获取登录信息失败");
                        }
                    } else {
                        AppExecutors.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                addQrImage(bitmap);
                                pollLoginState();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onError(1, "获取登录信息失败");
                }
            }
        }, loginLocation, 10, "", payLocation, "", payInfo);
    }

    /**
     * The shared pay view is detached from any other parent before being centred here at qrSize
     * scaled, then the product QR is loaded with payLocation and payLocationName. Success cancels
     * pay before notifying the callback.
     */
    public final void loadPayQr() {
        View payView = VideoPlayerManager.getInstance(getContext()).getPayQrView();
        FrameLayout.LayoutParams qrParams = new FrameLayout.LayoutParams(ScaleUtils.getInstance().scaleWidth(qrSize), ScaleUtils.getInstance().scaleHeight(qrSize));
        qrParams.gravity = Gravity.CENTER;
        try {
            if (payView.getParent() != null) {
                ((ViewGroup) (payView.getParent())).removeView(payView);
            }
        } catch (Throwable ignored) {

        }
        payView.setVisibility(View.VISIBLE);
        addView(payView, qrParams);
        //订阅支付状态
        VideoPlayerManager.getInstance(getContext()).loadPayQr(productId, ScaleUtils.getInstance().scaleWidth(qrSize), payLocation, "", new VideoPlayerManager.PayListener() {
            @Override
            public void onQrShown() {
            }

            @Override
            public void onProductFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(4, errorMsg);
                }
            }

            @Override
            public void onQrExpired() {
                if (callback != null) {
                    callback.onError(2, "");
                }
            }

            @Override
            public void onPayFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(5, errorMsg);
                }
            }

            @Override
            public void onPaySuccess(PayResultInfo info) {
                cancelLogin();
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }
        }, payLocationName);
    }

    /**
     * Builds the bitmap on the calling thread from payUrl as given, with no scheme added, and
     * starts no login polling.
     */
    public final void loadQrFromUrl() {
        final Bitmap bitmap = QrCodeUtils.createQrBitmap(payUrl, ScaleUtils.getInstance().scaleWidth(qrSize), 0);
        if (bitmap == null) {
            if (callback != null) {
                callback.onError(3, "");
            }
        } else {
            AppExecutors.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    addQrImage(bitmap);
                }
            });
        }
    }

    /**
     * Clears the LoginStateHolder and PayStateHolder listeners, then polls at loginLocation with
     * 10. Expiry cancels, removes the QR and sends error 2 so the owner can reload; login cancels
     * polling, refreshes the user centre and calls onLoginSuccess.
     */
    public void pollLoginState() {
        LoginStateHolder.setListener(null);
        PayStateHolder.setListener(null);

        MemberManager.getInstance().pollLoginState(new LoginStateCallback() {
            @Override
            public void onExpired() {
                cancelLogin();
                removeAllViews();
                if (callback != null) {
                    callback.onError(2, "");
                }
            }

            @Override
            public void onLoggedIn(LoginInfo loginInfo) {
                cancelLogin();
                MemberManager.getInstance().getUserCenter().refresh();
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }

            @Override
            public void onError(int type, String errMsg) {
            }
        }, loginLocation, 10);
    }

    /**
     * Cancels pay when logged in, otherwise login polling at loginLocation.
     */
    public void cancelLogin() {
        if (MemberManager.getInstance().isLoggedIn()) {
            VideoPlayerManager.getInstance(getContext()).cancelPay();
        } else {
            MemberManager.getInstance().cancelLoginPolling(loginLocation);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setLoginLocation(String loginLocation) {
        this.loginLocation = loginLocation;
    }

    public void setPayLocationName(String payLocationName) {
        this.payLocationName = payLocationName;
    }

    /**
     * Only a hide while the frame holds a QR cancels pay or polling; hiding an empty view does
     * nothing extra.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE && getChildCount() > 0) {
            cancelLogin();
        }
    }
}
