/*
 * Drives a login QR code on an ExclusiveLoginView. setPayload marks the presenter loaded, shows
 * the cached code or a generated default, and sends message 1 one second later. The handler then
 * requests a fresh code with fetchListener. onQrReady builds a bitmap from the returned url, shows
 * it and starts status polling with invalidListener, which on expiry shows the failure state and
 * asks the view to refresh. Message 2 shows a success dialog. Until qrLoaded is set, fetch results
 * are ignored.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralredor.tvcore.R;

import java.util.Map;
import androidx.fragment.app.FragmentManager;

public class QrCodePresenter {

    /**
     * Every use casts this to ExclusiveLoginView, so any other Marker8 assigned here throws
     * ClassCastException.
     */
    public Marker8 presenterView;

    /**
     * qrBitmap holds the default code shown while waiting; cachedBitmap holds the code built from
     * the server url.
     */
    public Bitmap qrBitmap, cachedBitmap;

    public Context context;

    public boolean qrLoaded = false; // 是否已开始展示二维码

    /**
     * Empty when the default code is on screen, so the next server url never matches it and a new
     * bitmap is built.
     */
    public String qrUrl; // 当前缓存的二维码url

    public Map<String, String> qrParams; // 当前缓存的二维码参数

    public int qrSize; // 二维码尺寸

    public LoginQrManager loginClient;

    public Handler uiHandler;
    /**
     * Static, so it holds the payload from the latest setPayload call of any instance.
     */
    public static Object sharedPayload;

    /**
     * Polling reports an expired code here: the code is hidden, a failure icon and tip are shown,
     * and the view schedules a refresh.
     */
    public QrInvalidListener invalidListener = new QrInvalidListener() {
        @Override
        public void onInvalid() {
            // 二维码过期
            Log.d("ExclusivePresenter", "qr invalid");

            if (presenterView != null) {
                ((ExclusiveLoginView)presenterView).hideQr();
                ((ExclusiveLoginView)presenterView).loginStateIcon.setImageResource(R.drawable.ic_fail);
                ((ExclusiveLoginView)presenterView).loginStateTip.setText(R.string.wx_ad_fail);
                ((ExclusiveLoginView)presenterView).loginStateLayout.setVisibility(View.VISIBLE);

                // 二维码刷新
                ((ExclusiveLoginView)presenterView).scheduleQrRefresh();
            }
        }
    };

    public QrCallback fetchListener = new QrCallback() {
        @Override
        public void onQrFailed() {
            Log.d("ExclusivePresenter", "mGetQrListener fail");

            // Results that arrive before setPayload has run are dropped.
            if (!qrLoaded) return;

            // 如果缓存没有二维码，则显示错误
            if (cachedBitmap == null) {
                if (presenterView != null) {
                    ((ExclusiveLoginView)presenterView).showLoginFailure();
                }
            } else {
                // 否则，继续生成二维码状态轮询
                loginClient.startQrPolling(ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_LOGIN), invalidListener,
                        3, HttpUtils.buildCommonParams(context));
            }
        }

        @Override
        public void onQrReady(String json, String url, Map<String, String> authParams) {
            if (!qrLoaded) return;
            // 二维码使用中
            if (cachedBitmap != null &&
                    !TextUtils.isEmpty(qrUrl) && qrUrl.equals(url)) {
                qrUrl = url;
                qrParams = authParams;
                if (presenterView != null) {
                    ((ExclusiveLoginView)presenterView).showQr(cachedBitmap, authParams);
                }

                // 开始轮询二维码状态
                loginClient.startQrPolling(ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_LOGIN), invalidListener,
                        3, HttpUtils.buildCommonParams(context));

                return;
            }

            // 更新缓存二维码与url
            if (!TextUtils.isEmpty(url)) {
                // cacheQr recycles the old cached bitmap first; if generation throws, cachedBitmap
                // stays null and the failure branch below runs.
                cacheQr(url);

                if (cachedBitmap != null) {
                    // 更新当前使用的二维码
                    qrUrl = url;
                    qrParams = authParams;

                    // 更新二维码
                    if (presenterView != null) {
                        ((ExclusiveLoginView)presenterView).showQr(cachedBitmap, authParams);
                    }
                    // 开始轮询二维码状态
                    loginClient.startQrPolling(ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_LOGIN), invalidListener,
                            3, HttpUtils.buildCommonParams(context));

                    // 回收默认二维码
                    recycleQrBitmap();
                } else {
                    // 二维码获取失败
                    if (presenterView != null) {
                        ((ExclusiveLoginView)presenterView).showLoginFailure();
                    }
                }
            }
        }
    };

    public QrCodePresenter(Context context) {
        this.context = context;
        this.loginClient = LoginQrManager.getInstance(context);
        // The shared LoginQrManager is pointed at this presenter, so the most recently built
        // presenter replaces any earlier one.
        this.loginClient.presenter = this;

        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread that has one, normally the main thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 延迟一秒执行二维码请求
                        loginClient.requestLoginQr(ApiUrls.instance.resolveUrl(ApiEndpoint.API_WX_QRCODE), fetchListener,
                                HttpUtils.buildCommonParams(context));
                        break;
                    case 2: {
                        // 登录成功，弹出提示框
                        FragmentManager host = LoginManager.instance.cacheSession;
                        if (host != null) {
                            LoginSuccessDialogFragment dialog = new LoginSuccessDialogFragment();
                            dialog.dismissListener = new LoginSuccessCallback(QrCodePresenter.this);
                            dialog.show(host, "LoginSuccessDialogFragment");
                        }
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    public void setPayload(Object payload) {
        sharedPayload = payload;

        // Once loaded, later calls only update sharedPayload.
        if (qrLoaded) return;

        qrLoaded = true;

        // 如果之前的二维码还未失效，则使用原来的二维码
        if (cachedBitmap != null && !TextUtils.isEmpty(qrUrl)) {
            // 更新二维码
            if (presenterView != null) {
                ((ExclusiveLoginView)presenterView).showQr(cachedBitmap, qrParams);
            }

            recycleQrBitmap();

        } else {
            // 如果二维码失效，则使用默认二维码
            qrUrl = "";
            // 显示默认二维码
            if (qrBitmap == null) {
                try {
                    // If generation throws, qrBitmap stays null and showQr receives null.
                    qrBitmap = QRUtils.createQrBitmap("http://qr.example/r/default", qrSize, 0);
                } catch (Exception e) {

                }
            }
            if (presenterView != null) {
                ((ExclusiveLoginView)presenterView).showQr(qrBitmap, null);
            }

            // 回收失效的二维码
            recycleCacheBitmap();
        }

        // 延迟1秒后获取最新的二维码
        uiHandler.removeMessages(1);
        // Dropping any pending message 1 first keeps at most one delayed request queued.
        uiHandler.sendEmptyMessageDelayed(1, 1000);
    }

    // 缓存二维码
    private void cacheQr(String url) {
        // 回收失效的二维码
        recycleCacheBitmap();

        try {
            // 生成二维码
            cachedBitmap = QRUtils.createQrBitmap(url, qrSize, 0);
            // The url is stored only when the bitmap was built, so qrUrl never names a failed
            // code.
            qrUrl = url;
        } catch (Exception e) {
        }
    }

    private void recycleQrBitmap() {
        try {
            if (qrBitmap != null) {
                qrBitmap.recycle();
            }
        } catch (Exception e) {

        }

        // Nulled even if recycle threw, so the bitmap is never recycled twice.
        qrBitmap = null;
    }

    private void recycleCacheBitmap() {
        try {
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
            }
        } catch (Exception e) {

        }

        // Nulled even if recycle threw, so later checks treat the cache as empty.
        cachedBitmap = null;
    }


}
