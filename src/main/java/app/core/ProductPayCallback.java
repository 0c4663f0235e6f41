/*
 * Reacts to PayManager payment events for one PayQrView by showing result text and scheduling
 * messages on the view's handler. A QR success posts message 1 after 1.5 seconds, and a payment
 * failure shows a failure tip and posts message 2 after 3 seconds. A timeout redraws the same paid
 * QR code. A successful payment hides the QR view, shows the success tip, and refreshes the login.
 * Follow-up work runs from the refresh callback's onError.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralredor.tvcore.R;
import androidx.fragment.app.FragmentManager;

public class ProductPayCallback implements PayManager.PayCallback {

    public final PayQrView view;

    public ProductPayCallback(PayQrView view) {
        this.view = view;
    }

    @Override
    public void onQrSuccess() {
        Logger2.info("ProductPayViewManager", "onQrSuccess");
        // Message 1 is posted with a 1500 ms delay, and the view's handler decides what it does.
        view.handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    public void onPayFail(int errorCode, String errorMsg) {
        Logger2.info("ProductPayViewManager", "onPayFail");
        String tip = view.context.getString(R.string.product_pay_fail);
        PayQrView.showResult(view, false, tip);

        view.handler.sendEmptyMessageDelayed(2, 3000);
    }

    @Override
    public void onPayTimeout() {
        Logger2.info("ProductPayViewManager", "onPayTimeout");
        // Redraws the QR code with the content, price and discount values the view already holds.
        view.showPaidQr(view.qrContent, view.price, view.discountTag, view.discountAmount, view.payType);
    }

    @Override
    public void onQrFail(int errorCode, String errorMsg) {
        Logger2.info("ProductPayViewManager", "onQrFail");
        String errorMessage = view.context.getString(R.string.product_show_fail);
        // Only for error code 11004 does a non-empty server message replace the default failure
        // text.
        if (errorCode == 11004) {
            if (!StringUtils2.isEmpty(errorMsg)) {
                errorMessage = errorMsg;
            }
        }
        PayQrView.showResult(view, false, errorMessage);
    }

    @Override
    public void onPaySuccess() {
        Logger2.info("ProductPayViewManager", "onPaySuccess");
        View qrView = PayManager.getInstance(view.context).qrView;
        if (qrView != null) {
            qrView.setVisibility(View.GONE);
        }
        String tip = view.context.getString(R.string.product_pay_success);
        PayQrView.showResult(view, true, tip);

        LoginManager sInstance = LoginManager.instance;
        // onError is the only method here that does work. When the login refresh reports an error,
        // it reloads ad config and channels. If a session FragmentManager exists, it also shows
        // the success dialog.
        TaskCallback callback = new TaskCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(ErrorInfo error) {
                AdManager.instance.requestAdConfig();
                LiveChannelManager.instance.reloadChannels();
                FragmentManager fm = LoginManager.instance.cacheSession;
                if (fm != null) {
                    String tip = view.context.getString(R.string.tips_product_success);
                    LoginSuccessDialogFragment fragment = new LoginSuccessDialogFragment();
                    Bundle b = new Bundle();
                    b.putString("tip", tip);
                    fragment.setArguments(b);
                    // On dismiss it reloads channels through the login listener's manager and
                    // broadcasts a login-info refresh. It then calls onFinish on the view's pay
                    // callback, or posts message 2 after 3 seconds when there is none.
                    fragment.dismissListener = new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoginManager.LoginObserver listener = LoginManager.instance.loginListener;
                            if (listener != null) {
                                ((ManagerListener) listener).manager.reloadChannels();
                            }
                            Intent intent = new Intent("com.ralredor.base.actoin.REFRESH_LOGIN_INFO");
                            LocalBroadcastManager.getInstance(view.context).sendBroadcast(intent);
                            AcquireCallback callback = view.payCallback;
                            if (callback == null) {
                                view.handler.sendEmptyMessageDelayed(2, 3000);
                            } else {
                                callback.onFinish();
                            }
                        }
                    };
                    fragment.show(fm, "LoginSuccessDialogFragment");
                }
            }

            @Override
            public void onFinish() {

            }
        };
        sInstance.refreshWxLogin(callback);
    }

}
