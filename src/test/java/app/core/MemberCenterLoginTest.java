package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import androidx.fragment.app.Fragment;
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
 * The menu's member center while logged out shows the login code (here its phone tab's); once the
 * phone scans it the user is logged in, the member center shows and the menu closes. Its money
 * entry shows its code and text; its account dialog logs out (LogoutTask) and the login code shows
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemberCenterLoginTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void scanLogsInAndTheAccountDialogLogsOut() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        ApiServer server = StandIns.start(app);
        ApiUrls.instance.init(app);
        ViewFactoryInstaller.getInstance(activity.getApplication()).init();
        LoginManager.instance.init(app, "test");
        // a fresh program: no login client left by an earlier test (it keeps the preferences it was made with)
        AccountManager.getInstance().wxLogin = null;
        final int[] menuHidden = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                menuHidden[0]++;
            }
        }, new IntentFilter("com.ralredor.base.action.HIDE_MAIN_MENU"));

        final MemberCenterFragment center = MemberCenterFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        assertNotNull(center.memberLoginView);
        // the phone tab: its code is asked for and polled instead of the WX one
        assertTrue(center.memberLoginView.loginView.mobileTab.requestFocus());
        assertEquals(20, center.memberLoginView.loginView.getCurrentTab());
        await(new Callable<Boolean>() {
            public Boolean call() {
                MobileLogin mobile = AccountManager.getInstance().mobileLogin;
                return mobile != null && mobile.rule != null;
            }
        });
        assertTrue(server.scan(AccountManager.getInstance().mobileLogin.rule.ticket, "user-7"));

        await(new Callable<Boolean>() {
            public Boolean call() {
                return center.memberCenterView != null && menuHidden[0] == 1;
            }
        });
        assertTrue(LoginManager.instance.isLoggedIn());
        assertEquals("user-7", LoginManager.instance.getUserId());
        assertEquals(View.VISIBLE, center.memberCenterView.rootView.getVisibility());

        center.memberCenterView.rootView.findViewById(R.id.fl_member_money).performClick();
        ShadowLooper.idleMainLooper();
        MemberQrcodeDialogFragment money = find(activity, MemberQrcodeDialogFragment.class);
        assertNotNull(money.qrImageView.getDrawable());
        assertFalse(money.qrInfoView.getText().toString().isEmpty());
        money.rootView.performClick();
        ShadowLooper.idleMainLooper();

        center.memberCenterView.memberInfoLayout.performClick();
        ShadowLooper.idleMainLooper();
        MemberInfoDialogFragment dialog = find(activity, MemberInfoDialogFragment.class);
        dialog.getDialog().findViewById(R.id.btn_member_logout).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !LoginManager.instance.isLoggedIn() && center.memberCenterView.rootView.getVisibility() == View.GONE;
            }
        });
        assertFalse(center.memberLoginView.contentView.getParent() == null);
        assertTrue(server.requests.contains("GET /api/v1/user/logout"));
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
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
