package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

/**
 * Process-wide holder of payment state and the QR view.
 */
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

    public ImageTarget listener = new ImageTarget() {
    };

    public int retryCount = 0;
    public int pageIndex = 1;

    public PayManager(Context context) {
        this.context = context;
        payApi = new PaymentManager(context);
        qrView = LayoutInflater.from(context).inflate(R.layout.view_pay, null);
        qrImage = qrView.findViewById(R.id.iv_pay_qr);
        qrImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * The context of the first caller is kept for the life of the instance.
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


    /**
     * When logged in, a failed WeChat refresh reloads the blacklist, ads, channels and app config.
     * When logged out, only equity is fetched.
     */
    public void onLoginChanged() {
        if (LoginManager.instance.isLoggedIn()) {
            LoginManager.instance.refreshWxLogin(new TaskCallback() {
                @Override
                public void onProgress(int value) {

                }

                @Override
                public void onError(ErrorInfo error) {
                    ChannelBlacklist.getInstance(context).refresh();
                    AdManager.instance.requestAdConfig();
                    LiveChannelManager.instance.reloadChannels();
                    AppConfigManager.instance.init(StringUtils2.getConfigParam(context));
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
     * Clears the request key and cancels every call on the payment client.
     */
    public void resetPayState() {
        payApi.requestKey = "";
        if (payApi.httpClient != null) {
            payApi.httpClient.cancelAll();
        }
    }

    /**
     * Returns "" when any link in the chain is missing.
     */
    public String getDeviceId() {
        String deviceId = "";
        if (payApi != null) {
            DeviceStore deviceStore = payApi.deviceStore;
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
        payApi.headers = StringUtils2.getHeaders(context);
        String wxPayQr = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_QR);
        // Adds deductType with "&" if the URL already has a query, e.g. "/qr?a=1" becomes
        // "/qr?a=1&deductType=1", otherwise with "?".
        payApi.qrUrl = wxPayQr.contains("?") ? StringUtils.concat(wxPayQr, "&deductType=1") : StringUtils.concat(wxPayQr, "?deductType=1");
        payApi.resultUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_RESULT);
        payApi.payStateListener = new PayStateListener() {
            @Override
            public void onPayFail(int err, String msg) {
                Logger2.info("PayManager", "onPayFail, " + err + ", " + msg);
                // Clearing paying here keeps onPayResult from starting a poll.
                paying = false;
                if (callback != null) {
                    callback.onPayFailed(err, msg);
                }
            }
        };
        payApi.startPayment(pos, payType, pcode, listener);
    }

    /**
     * Acts when either id is blank or the two ids match, and only while the QR is shown.
     */
    public void onPayResult(String deviceID) {
        if ((StringUtils2.isBlank(deviceID) || StringUtils2.isBlank(deviceIdCache) || deviceID.equals(deviceIdCache))) {
            if (showingQr) {
                showingQr = false;
                qrImage.setImageBitmap(null);
                // The cancel comes before the poll, so the new poll is not cancelled by it.
                resetPayState();
                if (paying) {
                    paying = false;
                    if (payApi.httpClient != null && !TextUtils.isEmpty(payApi.resultUrl) && payApi.payOrder != null) {
                        payApi.startPolling(payApi.payOrder.orderId, payApi.payOrder, true);
                    }
                }
            }
        }
    }

    /** The equity callback of a pay manager: DeviceInfoManager reaches the manager through it. */
    public class Callback implements DeviceInfoManager.EquityCallback {
        public final PayManager payManager = PayManager.this;
    }

    public interface PayCallback {
        void onPayCanceled();

        void onPaySuccess(int err, String msg);

        void onPayTimeout();

        void onPayFailed(int err, String msg);

        void onPayWindowPause();
    }

}
