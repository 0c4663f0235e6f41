package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.pay.entity.PayResultInfo;

import org.json.JSONObject;

import java.io.IOException;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import okhttp3.Call;
import okhttp3.Response;
import shared.AppLogger;

/**
 * The member and pay-programme records of the player (the channel and position to go on from
 * after paying), and the pay QR of a product: the QR of an order of the pay server, whose result
 * is polled until it is paid.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private final Context context;
    private final PrefsHelper prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView qrView;
    private String orderId;

    private VideoPlayerManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = new PrefsHelper(this.context);
    }

    public static synchronized VideoPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerManager(context);
        }
        return instance;
    }

    public static VideoPlayerManager get(Context context) {
        return getInstance(context);
    }

    public static VideoPlayerManager of(Context context) {
        return getInstance(context);
    }

    /* ---- records ---- */

    public void recordChannel(String channelId, String channelName, long time) {
        prefs.putString("last_channel_id", channelId);
        prefs.putString("last_channel_name", channelName);
        prefs.putLong("last_play_time", time);
    }

    public void saveProgress(String channelId, String channelName, long time) {
        recordChannel(channelId, channelName, time);
    }

    public String getLastChannelId() {
        return prefs.getString("last_channel_id", "");
    }

    public long getLastPlayTime() {
        return prefs.getLong("last_play_time", 0L);
    }

    public void setCurrentPlay(String channelId, long time) {
        setActiveItem(channelId, time);
    }

    public void setActiveItem(String id, long time) {
        prefs.putString("active_item", id);
        prefs.putLong("active_item_time", time);
    }

    public void setPendingItem(String id, String name, long time) {
        prefs.putString("pending_item", id);
        prefs.putString("pending_item_name", name);
        prefs.putLong("pending_item_time", time);
    }

    public String getPendingItemId() {
        return prefs.getString("pending_item", "");
    }

    public long getPendingItemTime() {
        return prefs.getLong("pending_item_time", 0L);
    }

    public void setPayLocation(String location) {
        prefs.putString("pay_location", location);
    }

    /**
     * The pay location of a look-back click: its type (1 look-back, 2 ahead of air time) as the code.
     */
    public String getPayLocation(int type) {
        return String.valueOf(type);
    }

    public String getPayLocation() {
        return prefs.getString("pay_location", "");
    }

    public String getCachedDefinition() {
        return prefs.getString("cached_definition", "");
    }

    public long getCachedDefinitionTime() {
        return prefs.getLong("cached_definition_time", 0L);
    }

    public String getCachedRts() {
        return prefs.getString("cached_rts", "");
    }

    public long getCachedRtsTime() {
        return prefs.getLong("cached_rts_time", 0L);
    }

    /**
     * The pay position of a trial end: 2 after the watched position passed now (look-back), 1 else.
     */
    public String getAdPosition(int type) {
        return type == 2 ? "回看试看结束" : "试看结束";
    }

    public void showPaySuccess(Context activity, int price, int productType, String jumpUrl) {
        ToastUtils.show(activity, "支付成功");
    }

    public void stopAll() {
        handler.removeCallbacksAndMessages(null);
        orderId = null;
    }

    public void release() {
        stopAll();
        qrView = null;
    }

    /* ---- pay QR ---- */

    public View getView() {
        if (qrView == null) {
            qrView = new ImageView(context);
        }
        return qrView;
    }

    public View getPayQrView() {
        return getView();
    }

    /**
     * A new QR view for a container of its own; the pay QR is drawn in it.
     */
    public View createQrView() {
        qrView = new ImageView(context);
        return qrView;
    }

    public void cancelPay() {
        stopAll();
    }

    public void loadPayQr(String from, int size, String productId, String extra, final PayListener listener, String payInfo) {
        loadPayQr(from, size, productId, extra, listener);
    }

    public void loadPayQr(String from, int size, String productId, String extra, final PayListener listener) {
        requestPayQrCode(from, size, productId, extra, new PayQrCallback() {
            @Override
            public void onShowQr() {
                listener.onQrShown();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onProductFailed(code, msg);
            }

            @Override
            public void onPayFailure(int code, String msg) {
                listener.onPayFailed(code, msg);
            }

            @Override
            public void onPaySuccess(PayResultInfo info) {
                listener.onPaySuccess(info);
            }

            @Override
            public void onCancel() {
                listener.onQrExpired();
            }
        });
    }

    /**
     * Asks the pay server for an order of the product and shows its QR; the result is polled until
     * the order is paid (the pay server answers "unpaid" until then).
     */
    public void requestPayQrCode(String from, final int size, String productCode, String extra, final PayQrCallback callback) {
        stopAll();
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_QR) + "?code=" + productCode + "&from=" + from;
        HttpHelper.enqueue(url, new HttpHelper.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws IOException {
                try {
                    JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
                    final String order = data.getString("orderId");
                    final String qrcode = data.getString("qrcode");
                    final long interval = data.optLong("interval", 3) * 1000L;
                    handler.post(() -> {
                        orderId = order;
                        Bitmap bitmap = QrCodeUtils.createQrBitmap(qrcode, size, 0);
                        ((ImageView) getView()).setImageBitmap(bitmap);
                        callback.onShowQr();
                        poll(order, interval, callback);
                    });
                } catch (Exception e) {
                    handler.post(() -> callback.onFailure(-2, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    private void poll(final String order, final long interval, final PayQrCallback callback) {
        handler.postDelayed(() -> {
            if (!order.equals(orderId)) {
                return;
            }
            String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_PAY_RESULT) + "?ticket=" + order;
            HttpHelper.enqueue(url, new HttpHelper.HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    poll(order, interval, callback);
                }

                @Override
                public void onResponseSafely(Call call, Response response) throws IOException {
                    String status = "";
                    try {
                        status = new JSONObject(response.body().string()).getJSONObject("data").optString("status");
                    } catch (Exception e) {
                        AppLogger.error("VideoPlayerManager", "pay result", e);
                    }
                    if ("success".equals(status)) {
                        final PayResultInfo info = new PayResultInfo(order);
                        handler.post(() -> {
                            orderId = null;
                            callback.onPaySuccess(info);
                        });
                    } else {
                        poll(order, interval, callback);
                    }
                }
            });
        }, interval);
    }

    /**
     * A pay QR: shown, failed, paid or given up.
     */
    public interface PayQrCallback {
        default void onShowQr() {
        }

        default void onFailure(int code, String msg) {
        }

        default void onPayFailure(int code, String msg) {
        }

        default void onPaySuccess(PayResultInfo info) {
        }

        default void onCancel() {
        }
    }

    public interface PayListener {
        void onQrShown();

        void onQrExpired();

        void onProductFailed(int code, String msg);

        void onPayFailed(int code, String msg);

        void onPaySuccess(PayResultInfo info);
    }

    /**
     * The pay QR of a product; title names the pay place in the pay statistics.
     */
    public void showPayQrCode(String from, int size, String productCode, String extra, PayQrCallback callback, String title) {
        requestPayQrCode(from, size, productCode, extra, callback, title);
    }

    public void requestPayQrCode(String from, int size, String productCode, String extra, PayQrCallback callback, String title) {
        StatsReporter.report("pay_qr_request", false, false, new StatsReporter.Param("from", from), new StatsReporter.Param("title", title));
        requestPayQrCode(from, size, productCode, extra, callback);
    }
}
