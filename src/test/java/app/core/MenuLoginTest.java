package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belviza.tvlive2.R;

import com.ralredor.standin.ApiServer;
import com.ralredor.tvcore.ad.model.AdRightMaterial;
import com.ralredor.tvcore.epg.OfficialDataSource;
import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The channel menu's login panel (LoginPresenter2 with its MenuLoginView): shown, it sits in the
 * menu's login container and polls a WX code for the entry it was opened for; the title's lines
 * after the first are smaller; when the menu hides it leaves the container and the poll stops.
 * Shown again, the scan of its code logs the user in and the menu is told (products to refresh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuLoginTest {

    public static class MenuPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout container = new FrameLayout(inflater.getContext());
            container.setId(R.id.frame_login_container);
            root.addView(container);
            return root;
        }
    }

    @Test
    public void panelShowsInTheMenuStopsWhenItHidesAndLogsInOnTheScan() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApiServer server = StandIns.start(activity.getApplicationContext());
        ApiUrls.instance.init(activity.getApplicationContext());
        ScreenAdapter.getInstance(activity);
        LoginManager.instance.init(activity.getApplicationContext(), "test");
        // a fresh program: no login client left by an earlier test (it keeps the preferences it was made with)
        AccountManager.getInstance().wxLogin = null;
        NetLogUtils.initHttpClient(activity.getApplicationContext(), new CacheVaryInterceptor(activity.getApplicationContext()));
        final int[] told = new int[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0]++;
            }
        }, new IntentFilter("com.ralredor.base.action.REFRESH_PRODUCT_INFO"));
        MenuPage page = new MenuPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        LoginPresenter2 panel = new LoginPresenter2(page);
        ViewGroup container = page.getView().findViewById(R.id.frame_login_container);
        panel.container = container;
        panel.showLogin(null, "menu_login", true);

        MenuLoginView view = panel.loginView;
        assertNotNull(view);
        assertSame(view.contentView, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(view.started);
        assertTrue(view.qrPresenter.polling);
        assertEquals("menu_login", view.qrPresenter.session);
        assertEquals(10, view.qrPresenter.tab);

        panel.setTitle("Log in\nScan the code");
        Spanned title = (Spanned) view.titleView.getText();
        AbsoluteSizeSpan[] spans = title.getSpans(0, title.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, title.getSpanStart(spans[0]));
        assertEquals(view.subtitleTextSize, spans[0].getSize());

        panel.onVisibilityChanged(true);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(view.started);
        assertFalse(view.qrPresenter.polling);

        panel.showLogin(null, "menu_login", true);
        assertSame(view, panel.loginView);
        assertSame(view.contentView, container.getChildAt(0));

        // the phone scans the code: the user is logged in and the menu's listener is told (the live
        // screen has started the channel manager by then)
        FavoriteManager.instance.init(activity);
        LiveChannelManager.instance.init(activity, new OfficialDataSource(activity));
        AdConfig2 wx = AccountManager.getInstance().wxLogin;
        for (int i = 0; i < 100 && (wx.rules == null || wx.rules.get("menu_login") == null); i++) {
            idle();
        }
        assertTrue(server.scan(wx.rules.get("menu_login").ticket, "user-9"));
        for (int i = 0; i < 300 && told[0] == 0; i++) {
            idle();
        }
        assertEquals(1, told[0]);
        assertEquals("user-9", LoginManager.instance.getUserId());
    }

    @Test
    public void theRightAdsLoginCodeIsAskedAgainAfterAFailedLoad() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StandIns.start(activity.getApplicationContext());
        ApiUrls.instance.init(activity.getApplicationContext());
        ScreenAdapter.getInstance(activity);
        LoginManager.instance.init(activity.getApplicationContext(), "test");
        LoginQrAdView view = new LoginQrAdView(activity, R.layout.interation_view, new RelativeLayout(activity));
        assertTrue(view.bind(new AdRightMaterial()));

        view.onShow();
        assertEquals(1, view.retryCount);
    }

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
        // started here as the live screen starts them: a later test's program starts its own
        LiveChannelManager.instance = new LiveChannelManager();
        FavoriteManager.instance = new FavoriteManager();
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
