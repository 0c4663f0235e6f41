/*
 * Shows a QR code for signing in and, once the code is displayed, polls the login state until it
 * succeeds or expires. show() stores the channel and callback, asks MemberManager for a QR URL and
 * renders it to a bitmap. Back on the main thread it sets the image and starts polling; a
 * successful login toasts and passes the stored channel to the callback. The same "highDefinition"
 * tag goes to the request, the poll and the cancel, so cancelLoginPolling stops the poll that
 * show() started. Any setVisibility call other than VISIBLE cancels polling and drops the callback
 * and channel.
 */
package com.ralredor.tvcore.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RecycleImageView;

import java.util.Map;

import common.AppExecutors;
import core.AppGlobals;
import common.HdLogin;
import common.LoginStateCallback;
import core.LoginInfo;
import core.MemberManager;
import app.core.QRUtils;
import common.LoginQrCallback;
import com.letv.core.scaleview.ScaleManager;
import app.core.ToastUtils;

public class HdLoginView extends RelativeLayout {


    /**
     * Both views are looked up once in initViews during construction and are expected to exist in
     * layout_channelhd_login.
     */
    public TextView channelText;
    public RecycleImageView qrImage;

    public HdLogin.Callback callback;
    public ChannelGroupOuterClass.Channel channel;

    public HdLoginView(Context context) {
        this(context, null);
    }

    public HdLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_channelhd_login, this, true);
        initViews();
    }

    public final void initViews() {
        TextView titleText = findViewById(R.id.longin_hd_title);
        channelText = findViewById(R.id.longin_hd_channel);
        TextView contentText = findViewById(R.id.longin_hd_content);

        View contentBgLayout = findViewById(R.id.longin_hd_bg);
        qrImage = findViewById(R.id.longin_hd_qrimage);
    }


    public final boolean isVisibleState() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Posts the toast to the main thread so it can be called from any callback, and skips it if
     * the view was hidden before the post ran.
     */
    public final void showPayInfoError() {
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isVisibleState()) {
                    ToastUtils.showToast(getContext(), "获取支付信息失败，请联系客服！");
                }
            }
        });
    }

    public void show(ChannelGroupOuterClass.Channel channel, HdLogin.Callback callback) {
        this.channel = channel;
        this.callback = callback;

        setVisibility(VISIBLE);


        if (channel != null) {
            channelText.setText("尽享" + channel.getName());
        }
        MemberManager.getInstance().requestLoginQr(new LoginQrCallback() {
            @Override
            public void onFailure() {
                showPayInfoError();
            }

            @Override
            public void onQrReady(String orderId, String qrCodeImageUrl, Map<String, String> extras) {
                if (!TextUtils.isEmpty(qrCodeImageUrl)) {
                    // The bitmap is built on the callback's thread at 260 scaled through
                    // ScaleManager, and only the view update is posted to the main thread.
                    final Bitmap bitmap = QRUtils.createQrBitmap(qrCodeImageUrl, ScaleManager.getInstance().scale(260), 0);
                    if(bitmap == null) {
                        showPayInfoError();
                        return;
                    }
                    AppExecutors.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Polling starts only if the view is still visible when the post runs,
                            // so a view hidden while the QR was loading never starts a poll.
                            if (isVisibleState()) {
                                qrImage.setImageBitmap(bitmap);
                                startLoginPolling();
                            }
                        }
                    });
                } else {
                    showPayInfoError();
                }
            }
        }, "highDefinition", 10, "", "", "", "");
    }

    /**
     * Draws a QR code from a URL the caller already has. Unlike show(), it touches the views
     * directly, so it must run on the main thread, and it neither stores a callback nor starts
     * polling.
     */
    public void showQrCode(ChannelGroupOuterClass.Channel channel, String qrCodeImageUrl) {
        setVisibility(VISIBLE);
        if (channel != null) {
            channelText.setText("尽享" + channel.getName());
        }
        Bitmap bitmap = QRUtils.createQrBitmap(qrCodeImageUrl, ScaleManager.getInstance().scale(260), 0);
        if (bitmap == null) {
            showPayInfoError();
            return;
        } else {
            qrImage.setImageBitmap(bitmap);
        }
    }

    public void startLoginPolling() {
        MemberManager.getInstance().pollLoginState(new LoginStateCallback() {
            @Override
            public void onLoggedIn(LoginInfo result) {
                ToastUtils.showToast(AppGlobals.context, "登录成功！");
                // Hiding the view may have cleared the callback, hence the null check; the toast
                // is shown either way.
                if(callback != null) {
                    callback.onSuccess(channel);
                }
            }

            @Override
            public void onExpired() {
                stopLoginPolling();
            }

            @Override
            public void onError(int err, String message) {

            }
        }, "highDefinition", 10);
    }

    public void stopLoginPolling() {
        MemberManager.getInstance().cancelLoginPolling("highDefinition");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // INVISIBLE and GONE both end the session, so a late login result cannot reach a callback
        // or channel from an earlier show().
        if(visibility != VISIBLE) {
            stopLoginPolling();
            callback = null;
            channel = null;
        }
    }
}
