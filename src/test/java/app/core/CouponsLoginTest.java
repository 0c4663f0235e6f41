package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.epg.OfficialDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Asking for the coupons while logged out opens the pay login dialog with its login code; the scan
 * logs the user in and the dialog shows the success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponsLoginTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
        // started here as the live screen starts them: a later test's program starts its own
        LiveChannelManager.instance = new LiveChannelManager();
        FavoriteManager.instance = new FavoriteManager();
    }

    @Test
    public void theScanOfTheDialogsCodeLogsIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        ApiServer server = StandIns.start(app);
        ApiUrls.instance.init(app);
        ViewFactoryInstaller.getInstance(activity.getApplication()).init();
        LoginManager.instance.init(app, "test");
        // a fresh program: no login client left by an earlier test (it keeps the preferences it was made with)
        AccountManager.getInstance().wxLogin = null;
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        FavoriteManager.instance.init(activity);
        LiveChannelManager.instance.init(activity, new OfficialDataSource(activity));

        UserDefinedUtils.showCouponsLogin(activity, app, "vip_month");
        idle();
        PayLoginDialogFragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayLoginDialogFragment) {
                dialog = (PayLoginDialogFragment) f;
            }
        }
        assertNotNull(dialog);
        assertEquals("couponsLogin", dialog.loginController.payTag);

        AdConfig2 wx = AccountManager.getInstance().wxLogin;
        for (int i = 0; i < 100 && (wx == null || wx.rules == null || wx.rules.get("couponsLogin") == null); i++) {
            idle();
            wx = AccountManager.getInstance().wxLogin;
        }
        assertTrue(server.scan(wx.rules.get("couponsLogin").ticket, "user-5"));
        LoginQrPanel panel = dialog.loginController;
        String success = activity.getString(R.string.login_success);
        for (int i = 0; i < 300 && !success.contentEquals(panel.stateTip.getText()); i++) {
            idle();
        }
        assertEquals(success, panel.stateTip.getText().toString());
        assertEquals(View.VISIBLE, panel.stateLayout.getVisibility());
        assertEquals("user-5", LoginManager.instance.getUserId());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
