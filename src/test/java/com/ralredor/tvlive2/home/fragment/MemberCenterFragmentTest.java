package com.ralredor.tvlive2.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.member.MemberQrcodeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.ViewFactoryInstaller;

/**
 * The member centre of a signed-in user: name, login days, the tasks done lit, and a task's QR
 * dialog only while the task is still open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class MemberCenterFragmentTest {

    @Test
    public void signedIn_showsTheUserAndOpensOnlyTheOpenTasks() {
        Application app = RuntimeEnvironment.getApplication();
        ViewFactoryInstaller.getInstance(app).init();
        // TV and mobile tasks done (flags 1 + 2), 12 login days, 3 in a row
        app.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().putString("user_id", "u1")
                .putString("nickname", "Ann").putInt("login_days", 12).putInt("continuous_login_days", 3)
                .putInt("active_product", 3).commit();
        com.ralredor.login.LoginManager.getInstance().init(app, "test");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MemberCenterFragment page = MemberCenterFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View root = page.getView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_member_has_logged).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_member_not_logged).getVisibility());
        assertEquals("Ann", ((TextView) root.findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals(app.getString(R.string.member_login_info, 12, 3),
                ((TextView) root.findViewById(R.id.tv_member_login_info)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_member_mobile_task_completed).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_member_account_task_completed).getVisibility());

        root.findViewById(R.id.rl_member_mobile_task).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(qrDialog(activity));
        root.findViewById(R.id.rl_member_account_task).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qrDialog(activity) instanceof MemberQrcodeDialogFragment);
    }

    private static Fragment qrDialog(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MemberQrcodeDialogFragment");
    }
}
