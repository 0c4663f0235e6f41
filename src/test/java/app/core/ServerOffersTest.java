package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.common.ui.widget.NumberKeyBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the server hands out on request: a share code typed on the custom channels' panel names the
 * channel file to import; the product page opened from a coupon entry receives the new coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class ServerOffersTest {
    private Application app;
    private ApiServer server;

    @Before
    public void servers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIns.start(app);
        ApiUrls.instance.init(app);
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        ViewFactoryInstaller.getInstance(app).init();
    }

    @After
    public void stop() throws Exception {
        StandIns.stop();
    }

    @Test
    public void aShareCodeNamesItsChannelFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_custom_channel, null);
        final ShareCodePanel panel = new ShareCodePanel(root.findViewById(R.id.frame_custom_channel_content), activity);
        final CustomChannelManager channels = CustomChannelManager.getInstance(activity);
        channels.remoteFetcher = null;
        // keys 0-8 are the digits 1-9, 10 is 0 and 11 sends the code
        for (int key : new int[]{7, 10, 1, 3, 0, 5, 11}) {
            NumberKeyBoard.dispatchKeyNumber(panel.keyboard, key);
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return channels.remoteFetcher != null;
            }
        });
        assertFalse(panel.searching);
        assertEquals("802416", channels.remoteFetcher.shareCode);
        assertEquals(server.url() + "/share/802416", channels.remoteFetcher.fileInfo.getFileUrl());
        assertTrue(channels.remoteFetcher.fileInfo.fileSize > 0);
    }

    /** The product page as the menu opens it from the coupon entry ("7-101"). */
    public static class CouponEntryPage extends ProductFragment {
        @Override
        public String[] getCodeParts() {
            return new String[]{"7", "101"};
        }
    }

    @Test
    public void theCouponEntryReceivesTheNewCoupons() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginManager.instance.init(app, "test");
        final ProductFragment page = new CouponEntryPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.getChildFragmentManager().findFragmentByTag("CouponsThreeDialog") != null;
            }
        });
        CouponsThreeDialogFragment dialog = (CouponsThreeDialogFragment) page.getChildFragmentManager().findFragmentByTag("CouponsThreeDialog");
        assertEquals(2, dialog.coupons.size());
        assertTrue(server.requests.contains("GET /api/coupon/receive"));
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }
}
