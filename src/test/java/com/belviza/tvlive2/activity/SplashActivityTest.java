package com.belviza.tvlive2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.core.BaseSplashPresenter;
import app.core.NoNetworkDialog;
import app.core.UpdateChecker;
import app.core.UpdateSwitches;
import app.core.UpgradeDialogFragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as the manifest declares it: the Application, then the launcher activity
 * (the splash), with the server stand-ins running. What the first screen shows, and the hand-over
 * to the live screen once the splash's launch steps (boot ad, app update, channel list, plugin)
 * have counted down its latch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SplashActivityTest {

    private Application app;
    private ActivityController<? extends Activity> controller;

    @Before
    public void servers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As on a box where the storage permissions the splash asks for are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
    }

    @After
    public void stop() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    /** The launcher activity of the manifest, started with the launcher's intent plus extras. */
    private Activity launch(Intent extras) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        main.setClassName(app, cls.getName()).putExtras(extras);
        controller = Robolectric.buildActivity(cls, main).setup();
        return controller.get();
    }

    /** Runs the main looper while the program's threads work, until it starts one of its own screens. */
    private Intent waitForScreen(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashShowsTheDeviceThenHandsOverToTheLiveScreen() throws Exception {
        assertEquals("com.ralredor.tvlive2.app.LiveApplication", app.getClass().getName());
        Activity splash = launch(new Intent());
        assertTrue(splash instanceof SplashActivity);
        TextView info = splash.findViewById(R.id.tv_splash_device_info);
        assertEquals(Build.BRAND + " : " + Build.MODEL + " : " + Build.VERSION.RELEASE + " : 2.13.27", info.getText().toString());
        assertNotNull(splash.findViewById(R.id.fl_splash_ad_container));

        BaseSplashPresenter presenter = (BaseSplashPresenter) ((SplashActivity) splash).presenter;
        assertTrue(presenter.started);
        Intent next = waitForScreen(30000);
        assertNotNull("the splash did not hand over", next);
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, presenter.launchLatch.getCount());
        assertTrue(presenter.ready);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionShowsTheUpgradeDialogAndOkDownloadsItsApk() throws Exception {
        ApiServer.instance.config.getJSONObject("update").fluentPut("versionCode", 275).fluentPut("version", "2.14.0");
        SplashActivity splash = (SplashActivity) launch(new Intent());
        UpgradeDialogFragment2 dialog = null;
        for (int i = 0; i < 200 && (dialog == null || dialog.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            dialog = (UpgradeDialogFragment2) splash.getSupportFragmentManager().findFragmentByTag("UpgradeFragment");
        }
        assertNotNull("no upgrade dialog", dialog);
        assertEquals("2.14.0", dialog.versionView.getText().toString());
        assertEquals("修复问题，提升稳定性", dialog.contentView.getText().toString());
        dialog.positiveButton.performClick();
        File apk = UpdateChecker.apkFile(app, dialog.updateInfo);
        for (int i = 0; i < 200 && UpdateSwitches.downloadPath == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(apk.getAbsolutePath(), UpdateSwitches.downloadPath);
        assertTrue(UpdateChecker.isApkDownloaded(app, dialog.updateInfo));
        assertFalse(dialog.updateInfo.getFileMd5().isEmpty());
    }

    @Test
    public void aLaunchFromAnotherAppPassesItsChannelOn() throws Exception {
        Activity splash = launch(new Intent().putExtra("from", "com.example.remote").putExtra("channel_num", "21"));
        Intent next = waitForScreen(30000);
        assertNotNull(next);
        assertEquals(LiveVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("channel_num"));
        assertNull(next.getStringExtra("ad_channel_id"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkTheSplashAsksAndStays() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = (SplashActivity) launch(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        NoNetworkDialog dialog = (NoNetworkDialog) splash.getSupportFragmentManager().findFragmentByTag("NoNetworkDialogFragment");
        assertNotNull(dialog);
        assertTrue(dialog.isAdded());
        assertFalse(((BaseSplashPresenter) splash.presenter).started);
        assertNull(waitForScreen(3000));
        assertFalse(splash.isFinishing());
    }
}
