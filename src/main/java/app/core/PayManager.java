/*
 * A process-wide singleton that runs QR-code payment through a PaymentManager and keeps flags for
 * the QR being shown and a payment being in progress. startPay fills payApi's headers, URLs and
 * listeners, then starts payment with the QR image target. PayDialogListener passes success, error
 * and timeout to the caller's PayCallback and clears paying. onPayResult hides the QR and resets
 * state, restarting the poll when a payment was marked in progress. onLoginChanged either
 * refreshes the login or fetches equity, depending on login state.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

public class PayManager {

    public static PayManager instance;

    public Context context;
    public PayInfo payInfo;
    public PaymentManager payApi;
    public String deviceIdCache;
    public boolean paying = false;
    public boolean showingQr = false;

    public View qrView;
    public ImageView qrImage;

    public ImageTarget listener = new QrImageTarget();
    public int qrStatus;
    public int qrFailedStatus = -1;

    public int retryCount = 0;
    public int pageIndex = 1;

    /**
     * Inflates the QR view with the given context, so the singleton holds that context.
     */
    public PayManager(Context context) {
        this.context = context;
        payApi = new PaymentManager(context);
        qrView = LayoutInflater.from(context).inflate(R.layout.view_pay, null);
        qrImage = qrView.findViewById(R.id.iv_pay_qr);
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }
        return instance;
    }


    public void onLoginChanged() {
        if (LoginManager.instance.isLoggedIn()) {
            // The onProgress and onFinish methods do nothing, so only an error reloads channels,
            // ads, live channels, app config and the equity flag.
            LoginManager.instance.refreshWxLogin(new TaskCallback() {
                @Override
                public void onProgress(int value) {

                }

                @Override
                public void onError(ErrorInfo error) {
                    ChannelManager.getInstance(context).requestSync(false, null);
                    AdManager.instance.requestAdConfig();
                    LiveChannelManager.instance.reloadChannels();
                    AppConfigManager.instance.init(context);
                    AppConfigManager.instance.setPreGwEquity(LoginManager.instance.isEquityActive());
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            // 获取权益信息
            DeviceInfoManager.getInstance(context).fetchEquity(new Callback());
        }
    }

    /**
     * Clears the request key and cancels the poller if one exists.
     */
    public void resetPayState() {
        payApi.requestKey = "";
        if (payApi.poller != null) {
            payApi.poller.cancel();
        }
    }

    /**
     * Returns "" when payApi, its store or its preferences is null, or when no "deviceId" is
     * stored.
     */
    public String getDeviceId() {
        String deviceId = "";
        if (payApi != null) {
            PayInfoStore deviceStore = payApi.store;
            if (deviceStore != null) {
                SharedPreferences preferences = deviceStore.preferences;
                if (preferences != null) {
                    deviceId = preferences.getString("deviceId", "");
                }
            }
        }
        return deviceId;
    }

    public void startPay(final String pos, final int payType, final String pcode, final PayCallback callback) {
        showingQr = true;
        paying = false;
        payApi.params = HttpUtils.buildHeaders(context);
        String wxPayQr = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_QR);
        // Adds deductType=1 with "?" or "&" depending on whether the URL already has a query: a
        // URL ending in /qr gets "?deductType=1", one containing "?x=1" gets "&deductType=1".
        payApi.qrUrl = wxPayQr.contains("?") ? StringUtils.concat(wxPayQr, "&deductType=1") : StringUtils.concat(wxPayQr, "?deductType=1");
        payApi.url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_RESULT);
        // A failure at the QR stage clears paying and goes to onQrFail, not onPayFail.
        payApi.payStateListener = new PayStateListener() {
            @Override
            public void onPayFail(int err, String msg) {
                Logger2.info("PayManager", "onPayFail, " + err + ", " + msg);
                paying = false;
                if (callback != null) {
                    callback.onQrFail(err, msg);
                }
            }
        };
        // Each call builds a new listener, which captures the device ID as it stands at that
        // moment.
        payApi.listener = new PayDialogListener(callback);
        payApi.startPayment(pos, payType, pcode, listener);
    }

    public void onPayResult(String deviceID) {
        // Goes on when either ID is blank or the two IDs are equal, and acts only while the QR is
        // shown.
        if ((StringUtils2.isBlank(deviceID) || StringUtils2.isBlank(deviceIdCache) || deviceID.equals(deviceIdCache))) {
            if (showingQr) {
                showingQr = false;
                qrImage.setImageBitmap(null);
                resetPayState();
                // Polling restarts with the order's own timeout only if a poller, a result URL and
                // an order all exist.
                if (paying) {
                    paying = false;
                    if (payApi.poller != null && !TextUtils.isEmpty(payApi.url) && payApi.order != null) {
                        payApi.startPolling(payApi.order.timeout, payApi.order, true);
                    }
                }
            }
        }
    }

    /** The equity callback of a pay manager: DeviceInfoManager reaches the manager through it. */
    public class Callback implements DeviceInfoManager.EquityCallback {
        public final PayManager payManager = PayManager.this;
    }

    /**
     * Outcomes reported to a startPay caller: QR success or failure, then payment timeout, failure
     * or success.
     */
    public interface PayCallback {
        void onQrSuccess();

        void onQrFail(int err, String msg);

        void onPayTimeout();

        void onPayFail(int err, String msg);

        void onPaySuccess();
    }

    /** Told when the pay QR code shows. */
    public interface QrCallback {
        void onSuccess();
    }

    /** Draws the order's QR code in the manager's QR view. */
    public class QrImageTarget implements ImageTarget {
        public final PayManager outer = PayManager.this;
    }

    /**
     * The pay order of one startPay: its QR code showing, then the end of its poll, reach the
     * caller's callback.
     */
    public class PayDialogListener implements app.core.PayCallback {
        public final PayManager outer = PayManager.this;
        public final PayCallback payCallback;
        public String deviceId;
        /**
         * Passes QR success on to onQrSuccess; a null payCallback is ignored.
         */
        public final QrCallback callback;

        public PayDialogListener(final PayCallback payCallback) {
            this.payCallback = payCallback;
            this.deviceId = getDeviceId();
            this.callback = new QrCallback() {
                @Override
                public void onSuccess() {
                    if (payCallback != null) {
                        payCallback.onQrSuccess();
                    }
                }
            };
        }

        /**
         * Each final outcome clears paying before it notifies the caller.
         */
        @Override
        public void onSuccess() {
            paying = false;
            if (payCallback != null) {
                payCallback.onPaySuccess();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            paying = false;
            if (payCallback != null) {
                payCallback.onPayFail(errorCode, errorMessage);
            }
        }

        @Override
        public void onTimeout() {
            paying = false;
            if (payCallback != null) {
                payCallback.onPayTimeout();
            }
        }
    }

}
