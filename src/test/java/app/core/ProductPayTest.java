package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The menu's product page: the products load from the server and the selected one shows its pay
 * code and price; the order stays unpaid until it is paid, then the page says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductPayTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void theSelectedProductIsPaidByItsCode() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        ApiServer server = StandIns.start(app);
        ApiUrls.instance.init(app);
        ViewFactoryInstaller.getInstance(activity.getApplication()).init();
        LoginManager.instance.init(app, "test");
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        // a fresh program: no pay manager left by an earlier test (it keeps the context it was made with)
        PayManager.instance = null;

        final ProductFragment page = ProductFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.products != null && !page.products.isEmpty();
            }
        });
        assertEquals(View.VISIBLE, page.productInfoLayout.getVisibility());
        assertEquals(View.GONE, page.loadTipLayout.getVisibility());
        // the first answer is shown as it is, with no "load failed" and retry before it
        assertEquals(View.GONE, page.loadFailIcon.getVisibility());

        page.productList.setSelectedPosition(1);
        final PaymentManager payApi = PayManager.getInstance(app).payApi;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return payApi.order != null && payApi.order.orderId != null;
            }
        });
        assertEquals(View.VISIBLE, PayManager.getInstance(app).qrView.getVisibility());
        assertTrue(page.payDialog.tipView.getText().toString().contains(ProductStore.instance.formatPrice(12800)));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.payDialog.stateLayout.getVisibility());

        assertTrue(server.pay(payApi.order.orderId));
        final String paid = activity.getString(R.string.product_pay_success);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.payDialog.stateLayout.getVisibility() == View.VISIBLE
                        && paid.contentEquals(page.payDialog.stateText.getText());
            }
        });
        assertEquals(View.GONE, PayManager.getInstance(app).qrView.getVisibility());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }
}
