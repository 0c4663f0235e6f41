/*
 * Drives a QR-code payment view kept as one shared instance. startPay points the PayHelper at the
 * headers, the QR and result URLs and a failure listener, then asks its poller for the QR code. It
 * also starts a second poller on the trade session for the small-result URL. onOrderChanged tears
 * the view down when the matching order changes and may issue one more result query. It uses
 * resetPayState to clear the message and stop both pollers. The qrShowing and pending flags and
 * the shared payRequest link these calls.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.tvcore.R;

import java.util.Map;

public class PayDialog {

    public static PayDialog instance;

    public Context context;
    public View payView;
    public ImageView qrImageView;
    public PayHelper payRequest;
    public boolean pending = false;
    public boolean qrShowing = false;
    public ChannelInfo2 payResult;
    public PayInfo payInfo;
    public PayCallback callback;
    public String orderNo;
    public TradeSession sessionHelper;
    /**
     * Handler that startPay passes to QrCodeCallback: it reports onResult(null) and then onStart
     * to the current callback, and shows the image view only when the QR URL is non-empty.
     */
    public QrHolder defaultCallback = new QrHolder() {
        @Override
        public void onQRCodeReceived(String qrUrl) {
            if (PayDialog.this.callback != null) {
                PayDialog.this.callback.onResult(null);
            }
            if (PayDialog.this.callback != null) {
                PayDialog.this.callback.onStart();
            }
            if (TextUtils.isEmpty(qrUrl)) {
                return;
            }
            qrImageView.setVisibility(View.VISIBLE);//把二维码的ImageView设为可见


        }
    };
    public int retryCount = 0;

    public PayDialog(Context context) {
        this.context = context;
        this.payRequest = new PayHelper(context);
        this.payView = LayoutInflater.from(context).inflate(R.layout.view_pay, null);
        this.qrImageView = payView.findViewById(R.id.iv_pay_qr);
        qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.sessionHelper = new TradeSession(context);
    }

    /**
     * Double-checked creation; only the first call's context is kept, and later contexts are
     * ignored.
     */
    public static PayDialog getInstance(Context context) {
        //单例获取方法
        if (instance == null) {
            synchronized (PayDialog.class) {
                if (instance == null) {
                    instance = new PayDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Walks the helper, its config store and its preferences, returning an empty string if any
     * link is null or no deviceId is stored.
     */
    public String getDeviceId() {
        PayHelper helper = payRequest;
        String deviceId = "";
        if (helper != null) {
            PayConfigStore configStore = helper.configStore;
            if (configStore != null) {
                SharedPreferences prefs = configStore.prefs;
                if (prefs != null) {
                    deviceId = prefs.getString("deviceId", "");
                }
            }
        }
        return deviceId;
    }

    public void onOrderChanged(String orderNo) {
        // Acts only while a QR is showing, and then only if either order number is empty or both
        // are equal; e.g. stored A1 with incoming A2 does nothing, but an empty incoming order
        // clears the view.
        if ((StringUtils.isEmpty(orderNo) || StringUtils.isEmpty(this.orderNo) || orderNo.equals(this.orderNo)) && qrShowing) {
            qrShowing = false;
            qrImageView.setImageBitmap(null);//清除二维码图片
            resetPayState();
            // A pending payment gets one more result query, with the flag set to true, if the
            // helper has a poller and a result URL.
            if (pending) {
                pending = false;
                PayHelper helper = payRequest;
                if (helper.poller != null && !TextUtils.isEmpty(helper.url)) {
                    QrPayInfo qrPayInfo = helper.qrPayInfo;
                    if (qrPayInfo != null) {
                        helper.queryPayResult(qrPayInfo.queryKey, qrPayInfo, true);
                    }
                }
            }
        }
    }

    public interface PayCallback {
        void onStart();

        void onResult(ChannelInfo2 result);

        void onCancel();

        void onPayFail(int i, String message);

        void onError(int code, String message);
    }

    public void refreshEquity() {
        // Logged-in users refresh through a login listener that reloads channels, ads and live
        // data on its event; otherwise equity is fetched with a callback that ignores every
        // outcome.
        if (UserManager2.getInstance().isLoggedIn()) {
            LoginDialogHelper.instance.addListener(new PlayerCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStatus(int status) {
                }

                @Override
                public void onEvent(StreamInfo streamInfo) {
                    ChannelManager.getInstance(context).uploadDeletions();
                    AdManager.instance.loadAds();
                    LiveChannelManager.instance.reload();

                    TimeSource.instance.setDeviceId(StringUtils.getDeviceIdentifier(context));
                    TimeSource timeSource = TimeSource.instance;
                    UserPreferences userPreferences = UserManager2.getInstance().userPreferences;
                    long equityTime = -1L;
                    if (userPreferences != null) {
                        SharedPreferences prefs = userPreferences.prefs;
                        if (prefs != null) {
                            equityTime = prefs.getLong("equity_time", -1L);
                        }
                    }
                    // Equity counts as active only when the stored time is strictly later than
                    // server time; a missing value reads as -1, so it is false for any
                    // non-negative server time.
                    timeSource.setEquityTime(equityTime > AppConfigManager.instance.getServerTimeMillis());
                }
            });

        } else {
            DeviceInfoManager.getInstance(context).fetchEquity(new DeviceInfoManager.EquityCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(boolean success) {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(int i, String message) {
                }
            });
        }
    }

    public void startPay(final String orderNo, final int type, final String extra, final PayCallback callback, final String source) {
        // Marks the QR as showing before any request so that onOrderChanged can dismiss it;
        // pending starts cleared for the new attempt.
        qrShowing = true;
        pending = false;
        this.callback = callback;
        payRequest.params = HttpUtils.buildHeaders(context);//构建请求头
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_QR);
        // Adds deductType=1 with '&' if the URL already has a query, else with '?', e.g. .../qr
        // becomes .../qr?deductType=1.
        payRequest.ticket = url.contains("?") ? StringUtils2.appendQuery(url, "&deductType=1") : StringUtils2.appendQuery(url, "?deductType=1");//拼装二维码请求地址
        payRequest.url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_RESULT);//拼装二维码查询结果请求地址
        payRequest.listener = new PayListener() {
            @Override
            public void onFail(int code, String message) {
                ElinkLogger.info("PayManager", "onPayFail, " + code + ", " + message);
                Analytics.trackVipPay("失败", orderNo);
                pending = false;
                if (callback != null) {
                    callback.onPayFail(code, message);
                }
            }
        };
        QrHolder callback2 = defaultCallback;
        // The QR request is sent only when a result URL was resolved and the helper has a poller;
        // otherwise only the small-result poller below starts.
        if (!TextUtils.isEmpty(payRequest.url) && payRequest.poller != null) {//url不为空且请求对象不为空

            // Null or empty order and extra become empty strings for the URL parameters, while msg
            // below uses the raw values, so a null prints as "null".
            String nullOrderNo = TextUtils.isEmpty(orderNo) ? "" : orderNo;
            String nullExtra = TextUtils.isEmpty(extra) ? "" : extra;
            // uptimeMillis keeps each attempt's id distinct, e.g. A1_vip_2_123456; resetPayState
            // clears it again.
            String msg = orderNo + "_" + extra + "_" + type + "_" + SystemClock.uptimeMillis();//拼装当前支付的编号
            payRequest.message = msg;
            String selectionQuery = payRequest.ticket;
            // Adds '&' or '?' depending on whether the URL already has a query, then the pcode
            // parameter taken from extra; the pos parameter from orderNo follows on the next line.
            selectionQuery = StringUtils2.addParamWithSep(selectionQuery.contains("?") ? StringUtils2.appendQuery(selectionQuery, "&") : StringUtils2.appendQuery(selectionQuery, "?"), "pcode", "=", nullExtra, "&");
            String object = StringUtils2.addParam(selectionQuery, "pos", "=", nullOrderNo);
            FrontEndPoller poller = payRequest.poller;
            poller.requestDaily(object, payRequest.params, payRequest.resultHandler, new QrCodeCallback(payRequest, msg, type, callback2), payRequest.timeoutHandler);
        }

        String smallResultUrl = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_SMALL_RESULT);
        Map<String, String> headers = HttpUtils.buildHeaders(context);
        TradeSession postPoller = sessionHelper;
        // Runs even when the QR request above was skipped, with LoginOwner receiving this dialog.
        postPoller.postPoller(smallResultUrl, headers, new LoginOwner(this));
    }

    /**
     * Stops both pollers: the helper's through stop(), and the session's by flagging its current
     * task cancelled and dropping the reference.
     */
    public void resetPayState() {
        payRequest.message = "";
        FrontEndPoller poller = payRequest.poller;
        if (poller != null) {
            poller.stop();
        }
        FrontEndPoller sessionPoller = sessionHelper.poller;
        if (sessionPoller != null) {
            PollTask pollTask = sessionPoller.pollTask;
            if (pollTask != null) {
                pollTask.cancelled = true;
            }
            sessionPoller.pollTask = null;
        }
    }
}
