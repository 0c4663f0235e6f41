package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.host.presenter.UpgradePresenter;
import com.belviza.tvlive2.host.update.AppUpdateInfo;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import app.core.ScreenAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start screen's update prompt shows the new version; "next month" skips that version and
 * goes on to the live screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeFragmentTest {

    public static class HostActivity extends Activity implements UpgradePresenter.Host {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public UpgradePresenter getUpgradePresenter() {
            return new UpgradePresenter(this);
        }
    }

    @Test
    public void laterSkipsTheVersionAndGoesOn() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // the program's Application sets the screen scale up before any screen
        ScreenAdapter.getInstance(host);
        AppUpdateInfo info = new AppUpdateInfo();
        info.setVersionName("3.0.1");
        info.setMessage("Faster channel switching");
        UpgradeFragment fragment = UpgradeFragment.newInstance();
        fragment.setUpgradeInfo(info);
        host.getFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment, "upgrade").commitNow();

        assertEquals("3.0.1", ((TextView) fragment.getView().findViewById(R.id.tv_dialog_version)).getText().toString());
        Button later = fragment.getView().findViewById(R.id.btn_dialog_negative);
        assertEquals(host.getString(R.string.reminder_next_month), later.getText().toString());

        later.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.0.1", host.getSharedPreferences("LIVE_CONFIG", Context.MODE_PRIVATE)
                .getString("NEXT_VERSION_NAME", null));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertNull(host.getFragmentManager().findFragmentByTag("upgrade"));
    }
}
