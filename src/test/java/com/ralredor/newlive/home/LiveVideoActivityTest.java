package com.ralredor.newlive.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ralredor.newlive.album.KeyBoardTipView;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.entity.PromtEntity;
import com.ralredor.tvcore.entity.PromtMatchSuccess;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.pay.ad.model.GhPayAd;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.core.ProgramManager;

import common.PayAdManager;
import common.PayResultDispatcher;
import common.PrefsHelper;
import common.VipExitDialog;
import core.ClickGuard;
import core.MainMenuFragment;
import core.MemberManager;
import core.PayStateNotifier;
import core.RxBus;
import core.SettingDialogFragment;
import core.TimeShiftControlDialog;
import shared.EpgManager;
import shared.PlayerController;
import shared.PlayerView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's live screen, opened by an Intent once the program has started (the splash
 * loaded the channel list from the server stand-in): it plays the first channel's stream through
 * the decoder plugin stand-in, and its remote keys do their jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class LiveVideoActivityTest {

    private Application app;
    private ApiServer server;
    private ActivityController<LiveVideoActivity> controller;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = StandIns.start(app);
        // each test's clock starts again: the fast-key guard must not remember an earlier test's key
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClickTime", 0L);
        // A TV box on Wi-Fi (on mobile data the screen first asks about the traffic).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ProgramManager.instance.programs = null;
        StandIns.stop();
    }

    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The program starts from the launcher (the splash loads the channels), then the screen opens and plays. */
    private LiveVideoActivity start() throws Exception {
        launch();
        assertNotNull("no channel played", PlayerController.getCurrentChannel());
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());
        return controller.get();
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), main.setClassName(app, splash)).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash did not hand over", next);
        first.pause().stop().destroy();

        controller = Robolectric.buildActivity(LiveVideoActivity.class, new Intent(app, LiveVideoActivity.class)).setup();
        run(6000);
    }

    /** A remote key, pressed and let go (then a pause longer than the screen's fast-key guard). */
    private void press(int keyCode) throws Exception {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(700);
    }

    private boolean playing() {
        IjkMediaPlayer ijk = (IjkMediaPlayer) controller.get().getPlayerHelper().playerControl.playerView.videoView.player;
        return ijk != null && ijk.mediaPlayer.isPlaying();
    }

    private Fragment shown(String tag) {
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    @Test
    public void opensAndPlaysTheFirstChannel() throws Exception {
        start();
        IjkMediaPlayer ijk = (IjkMediaPlayer) controller.get().getPlayerHelper().playerControl.playerView.videoView.player;
        assertNotNull("the player was not started", ijk);
        MediaPlayer player = ijk.mediaPlayer;
        DataSource source = shadowOf(player).getDataSource();
        String url = source == null ? null : (String) ReflectionHelpers.getField(source, "dataSource");
        assertTrue(String.valueOf(url), url != null && url.contains("/cctv1/"));
    }

    /** Up steps to the next channel and Down back; digits typed pick the channel of that number. */
    @Test
    public void upDownAndDigitsSwitchTheChannel() throws Exception {
        start();
        press(KeyEvent.KEYCODE_DPAD_UP);
        run(2000);
        assertEquals("cctv2", PlayerController.getCurrentChannel().getId());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        run(2000);
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());

        press(KeyEvent.KEYCODE_2);
        press(KeyEvent.KEYCODE_1);
        run(5000);
        assertEquals("beijing", PlayerController.getCurrentChannel().getId());
    }

    /** The number background of a typed digit fades out with the banner and stays hidden. */
    @Test
    public void hideBannerHidesTheNumberBackground() throws Exception {
        start();
        press(KeyEvent.KEYCODE_2);
        assertEquals(View.VISIBLE, controller.get().bgImage.getVisibility());
        controller.get().hideBanner();
        run(1000);
        assertEquals(View.GONE, controller.get().bgImage.getVisibility());
    }

    /** OK on the pay ad of a pay channel takes the ad away and asks for the channel's pay page. */
    @Test
    public void okOnThePayAdOpensThePayPage() throws Exception {
        start();
        ChannelGroupOuterClass.Channel channel = PlayerController.getCurrentChannel().toBuilder().setRank(3).build();
        GhPayAd ad = new GhPayAd();
        ad.setUrl("http://127.0.0.1/pay-ad.png");
        PayAdManager.getInstance().ads.put(channel.getId(), ad);
        controller.get().onPayAdRequested(channel);
        PayAdManager.getInstance().ads.clear();
        run(500);
        assertEquals(0, controller.get().lastStartTime);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, controller.get().adOverlay.getVisibility());
        // the pay page took the time playing (the billing stand-in's unpaid channel then keeps its QR hidden)
        assertTrue(controller.get().lastStartTime > 0);
    }

    /** OK opens the channel menu; MENU opens the settings. */
    @Test
    public void okOpensTheMenuAndMenuTheSettings() throws Exception {
        start();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shown("MainMenuFragment") instanceof MainMenuFragment);
        press(KeyEvent.KEYCODE_BACK);
        assertNull(shown("MainMenuFragment"));

        press(KeyEvent.KEYCODE_MENU);
        assertTrue(shown("SettingDialogFragment") instanceof SettingDialogFragment);
    }

    /** Back first takes the programme bill away, then asks before leaving; its exit button closes the screen. */
    @Test
    public void backAsksAndExitCloses() throws Exception {
        start();
        assertEquals(View.VISIBLE, controller.get().playBillView.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, controller.get().playBillView.getVisibility());
        assertNull(shown("ExitDialogFragment"));
        press(KeyEvent.KEYCODE_BACK);
        Fragment dialog = shown("ExitDialogFragment");
        assertTrue(String.valueOf(dialog), dialog instanceof VipExitDialog);
        assertFalse(controller.get().isFinishing());
        button(dialog.getView(), "退出").performClick();
        assertTrue(controller.get().isFinishing());
    }

    /** "继续看" (keep watching) on the exit dialog closes it and the channel plays on. */
    @Test
    public void keepWatchingClosesTheExitDialog() throws Exception {
        start();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        Fragment dialog = shown("ExitDialogFragment");
        assertTrue(String.valueOf(dialog), dialog instanceof VipExitDialog);
        button(dialog.getView(), "继续看").performClick();
        run(1000);
        assertNull(shown("ExitDialogFragment"));
        assertFalse(controller.get().isFinishing());
        assertTrue(playing());
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());
    }

    /** On mobile data the screen asks whether to play on it; continue plays, and a later resume does not ask again. */
    @Test
    public void mobileDataAsksOnceThenPlays() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        launch();
        Fragment dialog = shown("CheckNetworkDialogFragment");
        assertNotNull("no traffic question", dialog);
        button(dialog.getView(), "继续播放").performClick();
        run(6000);
        assertTrue(playing());
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());
        controller.pause().stop().restart().start().resume();
        run(1000);
        assertNull(shown("CheckNetworkDialogFragment"));
    }

    /**
     * Looking back at a programme of the guide (as the time-shift panel starts it), a viewer who is
     * not a member gets no trial unless the pay service granted trial time (its stand-in grants
     * none): the screen goes back to live.
     */
    @Test
    public void noTrialWithoutAGrant() throws Exception {
        ProgramContent now = new ProgramContent();
        now.startTime = System.currentTimeMillis() - 600000;
        now.endTime = now.startTime + 3600000;
        Program program = new Program();
        program.setContent(Collections.singletonList(now));
        ProgramManager.instance.programs = new HashMap<>();
        ProgramManager.instance.programs.put(ProgramManager.buildKey("cctv1", EpgManager.formatDate(now.startTime)), program);
        start();
        PlayerView player = controller.get().getPlayerHelper();
        player.playTimeShift(player.getChannel(), now.startTime);
        run(3000);
        assertTrue("still looking back", player.isLiveState());
        assertEquals(0, controller.get().trialDeadline);
    }

    /**
     * Left asks a signed-out user to sign in (a login QR); once the phone has scanned it, Left opens
     * the time-shift panel.
     */
    @Test
    public void leftOpensTheTimeShiftPanelOnceSignedIn() throws Exception {
        start();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertNotNull("no login asked", shown("MenudialogLoginFragment"));
        assertNull(shown("TimeShiftControlDialogFragment"));
        for (int i = 0; i < 50 && MemberManager.getInstance().pollingTicket == null; i++) {
            run(100);
        }
        assertTrue(server.scan(MemberManager.getInstance().pollingTicket, "user-11"));
        for (int i = 0; i < 60 && !MemberManager.getInstance().isLoggedIn(); i++) {
            run(100);
        }
        assertEquals("user-11", MemberManager.getInstance().getUserId());

        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        TimeShiftControlDialog panel = (TimeShiftControlDialog) shown("TimeShiftControlDialogFragment");
        assertNotNull(panel);
        // Back closes the panel by itself (its own window has the key); Left opens it again
        View window = panel.getDialog().getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(700);
        assertNull(shown("TimeShiftControlDialogFragment"));
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertNotNull(shown("TimeShiftControlDialogFragment"));
    }

    /** Creation sets the screen's player up once: the delayed start of its components is queued once, not twice. */
    @Test
    public void createsThePlayerOnce() throws Exception {
        launch();
        LiveVideoActivity activity = controller.get();
        int queued = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() == activity.handler && m.getCallback() != null && m.getWhen() == activity.createTime + 30000) {
                queued++;
            }
        }
        assertEquals(1, queued);
    }

    /** Each QR load of the pay panel registers its pay-result listener once, not once more per load. */
    @Test
    public void payQrLoadsRegisterOneListener() throws Exception {
        start();
        PayChannelQrNewView qrView = controller.get().payChannelQrNewView;
        int before = PayResultDispatcher.getInstance().listeners.size();
        qrView.registerPayCallbacks();
        qrView.registerPayCallbacks();
        run(500);
        assertEquals(before + 1, PayResultDispatcher.getInstance().listeners.size());
    }

    /** Stopped before its components started (30 s after launch), the screen starts them once it is back. */
    @Test
    public void startsItsComponentsAfterAnEarlyStop() throws Exception {
        launch();
        PrefsHelper.app().preferences.edit().remove("last_startup").commit();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        run(2000);
        assertTrue(PrefsHelper.app().getLong("last_startup", 0) > 0);
    }

    /** A closed screen takes no more events of the bus. */
    @Test
    public void closedScreenTakesNoBusEvents() throws Exception {
        launch();
        LiveVideoActivity activity = controller.get();
        controller.pause().stop().destroy();
        controller = null;
        RxBus.getDefault().post(new PromtMatchSuccess(new PromtEntity.DataBean(), 5));
        run(500);
        assertEquals(0, activity.promtCount);
    }

    /** A closed screen no longer takes the plugin's product broadcasts. */
    @Test
    public void closedScreenTakesNoPluginBroadcasts() throws Exception {
        launch();
        LiveVideoActivity activity = controller.get();
        controller.pause().stop().destroy();
        controller = null;
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("PLUGIN_PRODUCT_ACTION").putExtra("plugin_pcode", "p1"));
        assertNull(activity.adPositionId);
    }

    /** A closed screen's pay-state listener leaves the notifier. */
    @Test
    public void closedScreenLeavesThePayStateNotifier() throws Exception {
        List<?> listeners = ReflectionHelpers.getStaticField(PayStateNotifier.class, "listeners");
        launch();
        int open = listeners.size();
        controller.pause().stop().destroy();
        controller = null;
        assertEquals(open - 1, listeners.size());
    }

    /** The album's key tip pulses one side at a time: showing it while the left side pulses starts no right pulse beside it. */
    @Test
    public void progressTipPulsesOneSideAtATime() throws Exception {
        KeyBoardTipView tip = new KeyBoardTipView(app);
        tip.showProgress(null, 5000L);
        assertNotNull("the left side does not pulse", tip.leftLayout.getBackground());
        assertNull("the right side pulses with the left", tip.rightLayout.getBackground());
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
