/*
 * Runs a QR-code login on a product page. qrListener receives the QR address, passes it to the
 * view and registers loginListener with LoginDialogHelper. loginListener then reports success,
 * invalidation or timeout to the view and clears the stored QR state. On success it also
 * unregisters "vipProduct", queues a VipPurchaseTask to run after login, and posts the result to
 * LoginTipHandler after a delay.
 */
package app.core;

import com.ralredor.tvcore.R;
import android.os.Handler;
import android.os.Message;
import android.util.Log;


import java.util.HashMap;
import java.util.Map;

public class ProductLoginPresenter {

    public Map<String, String> qrUrls = new HashMap<>();

    public Map<String, String> extras = new HashMap<>();

    public Handler handler;

    public final ProductLoginView view;

    public ProductLoginPresenter(ProductLoginView loginView) {
        view = loginView;
        handler = new LoginTipHandler(this);
    }

    public final SceListener qrListener = new SceListener() {

        @Override
        public void onEvent(String flag, String url, Map<String, String> extra) {
            Log.d("ProductLoginPresenter", "url = " + url);
            //埋点
            Analytics.trackLoginShow("产品页登录二维码");
            qrUrls.put(flag, url);
            // The caller's map is kept rather than copied, so the later extras.clear() calls empty
            // that same map. extra must be non-null, or the next line throws.
            extras = extra;
            String title = extra.get("title");
            view.onQrReady(url, title);
            // Registration happens on every QR event under the same "vipProduct" key. Within this
            // class, only onSuccess removes it, through clearVipProduct.
            LoginDialogHelper.instance.register(loginListener, "vipProduct", 10);
        }

        @Override
        public void onReady() {
            Log.d("ProductLoginPresenter", "mGetQrListener fail");
            view.onQrInvalid();
        }
    };

    public LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(LoginResult result) {
            Log.d("ProductLoginPresenter", "login success");
            clearVipProduct();
            view.onSuccess();
            LoginDialogHelper.instance.runAfterLogin(new VipPurchaseTask(app.core.ProductLoginPresenter.this.view));

            qrUrls.clear();
            extras.clear();

            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = result;
            // The result reaches LoginTipHandler as message 1 after 2000 ms, by which time the QR
            // maps have already been cleared.
            handler.sendMessageDelayed(msg, 2000L);
        }

        @Override
        public void onInvalid(int i, String s) {
            Log.d("ProductLoginPresenter", "qr invalid");
            view.onQrInvalid();

            qrUrls.clear();
            extras.clear();
        }

        @Override
        public void onTimeout() {
            Log.d("ProductLoginPresenter", "login time out");
            view.onQrTimeout();

            qrUrls.clear();
            extras.clear();
        }
    };

    public void clearVipProduct() {
        LoginDialogHelper.instance.unregister("vipProduct");
    }
}
