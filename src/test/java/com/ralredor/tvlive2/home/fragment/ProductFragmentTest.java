package com.ralredor.tvlive2.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.product.ProductEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.core.ApiUrls;
import app.core.CacheVaryInterceptor;
import app.core.LoginManager;
import app.core.NetLogUtils;
import app.core.PayManager;
import app.core.ProductStore;
import app.core.ViewFactoryInstaller;

/**
 * The other version's product page: products load from the server (then the operate config), the
 * list shows, and selecting a product puts its price on the pay panel; no countdown config, no
 * countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductFragmentTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void productsLoadAndTheSelectedOneShowsItsPrice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        StandIns.start(app);
        ApiUrls.instance.init(app);
        ViewFactoryInstaller.getInstance(activity.getApplication()).init();
        LoginManager.instance.init(app, "test");
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        PayManager.instance = null;

        final ProductFragment page = new ProductFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.products != null && !page.products.isEmpty();
            }
        });
        assertEquals(View.VISIBLE, page.productInfoLayout.getVisibility());
        assertEquals(View.GONE, page.loadTipLayout.getVisibility());
        // the first answer is shown as it is, with no "load failed" and retry before it
        assertEquals(View.GONE, page.loadFailImage.getVisibility());
        assertEquals(View.GONE, page.endTimerView.getVisibility());

        page.productList.setSelectedPosition(1);
        ShadowLooper.idleMainLooper();
        final ProductEntity year = page.products.get(1);
        assertEquals(1, page.productAdapter.selectedIndex);
        assertEquals(1, page.currentPosition);
        assertTrue(page.payPanel.tipView.getText().toString().contains(ProductStore.instance.formatPrice(year.getPrice())));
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
