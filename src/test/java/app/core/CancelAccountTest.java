package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The settings' "cancel account" row of a signed-in user: its dialog goes through the login days,
 * the reasons (none picked: it stays there) and the warning; confirming closes the account on the
 * server, signs the user out and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CancelAccountTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
        CancelAccountFragment.instance = null;
    }

    @Test
    public void settingsRowClosesTheAccount() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        ApiServer server = StandIns.start(app);
        ApiUrls.instance.init(app);
        ScreenAdapter.getInstance(activity);
        LoginManager.instance.init(app, "test");
        AppConfigManager.instance.init(app);
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));

        // signed in through the WX code, as the menu does (a poll left by an earlier test is dropped)
        AccountManager.getInstance().wxLogin = null;
        LoginManager.instance.requestQrCode(new QrCallback() {
            public void onQrReady(String type, String url, Map<String, String> extras) {
            }

            public void onQrFailed() {
            }
        }, "setting", 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                AdConfig2 wx = AccountManager.getInstance().wxLogin;
                return wx != null && wx.rules != null && wx.rules.get("setting") != null;
            }
        });
        assertTrue(server.scan(AccountManager.getInstance().wxLogin.rules.get("setting").ticket, "user-9"));
        LoginManager.instance.login(null, "setting", 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LoginManager.instance.isLoggedIn();
            }
        });

        SettingCenterFragment settings = SettingCenterFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        int row = -1;
        for (int i = 0; i < settings.settings.size(); i++) {
            if (settings.settings.get(i).getId() == R.string.setting_option_cancel_manager) {
                row = i;
            }
        }
        SettingCenterFragment.onSettingClicked(settings, row);
        ShadowLooper.idleMainLooper();
        final CancelAccountFragment dialog = CancelAccountFragment.instance;
        assertNotNull(dialog.getView());
        assertEquals(View.VISIBLE, dialog.stepOneLayout.getVisibility());

        dialog.continueButton.performClick();
        assertEquals(View.VISIBLE, dialog.stepTwoLayout.getVisibility());
        dialog.continueButton.performClick();
        assertEquals(View.VISIBLE, dialog.stepTwoLayout.getVisibility());
        assertEquals(2, dialog.currentStep);

        dialog.reasonGridView.measure(View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        dialog.reasonGridView.layout(0, 0, 1100, 400);
        dialog.reasonAdapter.getHolder(1).view.performClick();
        dialog.continueButton.performClick();
        assertEquals(View.VISIBLE, dialog.stepThreeLayout.getVisibility());

        dialog.continueButton.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !LoginManager.instance.isLoggedIn() && !dialog.isAdded();
            }
        });
        assertTrue(server.requests.contains("GET /api/user/writeOff"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }
}
