package com.ralredor.tvlive2.home;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.play.PlayController;
import app.core.ExitDialogFragment;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.ralredor.tvlive2.home.fragment.NoNetworkDialogFragment;
import com.ralredor.tvlive2.home.fragment.TimeShiftControlDialogFragment;
import com.ralredor.tvlive2.common.ui.widget.PlayControllerSeekBar;
import com.ralredor.tvlive2.push.PushHandleService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import app.core.SettingMenuDialog;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import app.core.AppConfigManager;
import app.core.FavoriteManager;
import app.core.LoginManager;
import app.core.PayManager;
import app.core.PaymentManager;
import app.core.ProductFragment;
import com.ralredor.standin.ApiServer;
import app.core.DecoderType;
import app.core.PluginInvoker2;
import app.core.SettingCenterFragment;
import app.core.UserDefinedUtils;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static com.ralredor.tvlive2.home.ProgramStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screen's jobs, through the screen as the splash opens it (server stand-in running, the
 * decoder plugin stand-in playing through MediaPlayer): what it then shows or plays.
 * Channels: stubs/com/ralredor/standin/data/channels.json (cctv1 first; 21 = 北京卫视).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class LiveVideoActivityTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;
    private LiveVideoActivity activity;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    /**
     * Starts the program as the launcher does: the splash loads the channel list and the decoder
     * plugin, then hands over to this screen with its intent, which is opened here.
     */
    private void start() throws Exception {
        controller = ProgramStart.openLiveScreen(app);
        activity = controller.get();
        run(6000);
    }


    private void key(int code) throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(2000);
    }

    /** The stream URL the screen's player plays now. */
    private String playing() {
        IjkMediaPlayer ijk = (IjkMediaPlayer) activity.getPlayerController().playerControl.playerView.videoView.player;
        if (ijk == null) {
            return null; // stopped
        }
        MediaPlayer player = ijk.mediaPlayer;
        DataSource source = shadowOf(player).getDataSource();
        return source == null ? null : (String) ReflectionHelpers.getField(source, "dataSource");
    }

    private String currentId() {
        return PlayController.getCurrentChannel() == null ? null : PlayController.getCurrentChannel().getId();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void opening_loadsTheListAndPlaysTheFirstChannelWithItsBanner() throws Exception {
        start();
        assertEquals("cctv1", currentId());
        assertTrue(playing(), playing().contains("http://live.tvportal.example/cctv1/index.m3u8"));
        // the banner was filled with the channel (it hides itself after 4 s)
        View banner = activity.findViewById(R.id.pbv_video_tips_channel_info);
        assertEquals("CCTV-1 综合", ((TextView) banner.findViewById(R.id.tv_playbill_channel_name)).getText().toString());
    }

    @Test
    public void upDown_switchInTheDirectionOfTheSetting() throws Exception {
        start();
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("cctv2", currentId());
        assertTrue(playing().contains("/cctv2/"));
        AppConfigManager.instance.configPrefs.editor.putInt("up_down_key_setting", 1).commit();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("cctv5", currentId());
    }

    @Test
    public void digits_typeANumberAndSwitch() throws Exception {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        TextView number = activity.findViewById(R.id.activity_video_change_channel_info_num);
        assertEquals("21", number.getText().toString());
        run(3000);
        assertEquals("beijing", currentId());
        assertTrue(playing().contains("/beijing/"));
    }

    @Test
    public void ok_opensTheChannelListMenu_andHideMainMenuClosesIt() throws Exception {
        start();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(shown(MenuFragment.class));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.ralredor.base.action.HIDE_MAIN_MENU"));
        run(1000);
        assertEquals(null, shown(MenuFragment.class));
    }

    @Test
    public void menu_favouritesColumnTogglesThePlayingChannel() throws Exception {
        start();
        key(KeyEvent.KEYCODE_MENU);
        View sheet = shown(SettingMenuDialog.class).getDialog().getWindow().getDecorView();
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN}) {
            sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            run(1000);
        }
        assertEquals(app.getString(R.string.is_favorite), toast());
        assertEquals("cctv1", FavoriteManager.instance.favoriteChannels.get(0).getId());
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        run(1000);
        assertEquals(app.getString(R.string.is_canceled_favorite), toast());
        assertTrue(FavoriteManager.instance.favoriteChannels.isEmpty());
        // Back closes the sheet; the next Back on the screen asks to exit
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
        key(KeyEvent.KEYCODE_BACK);
        assertNotNull(shown(ExitDialogFragment.class));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_txt)).getText().toString();
    }

    @Test
    public void aPushShowsItsPopupForItsStay_thenTheNextOne() throws Exception {
        start();
        // the screen takes pushes two minutes after it resumed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        push("新节目", "今晚八点");
        push("明日预告", "体育赛事");
        assertEquals("新节目", popupTitle());
        // 1 s slide-in and 3 s stay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(null, popupTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("明日预告", popupTitle());
    }

    @Test
    public void aPushWaitsTwoMinutesFromTheLastResume() throws Exception {
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        push("新节目", "今晚八点");
        assertEquals(null, popupTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("新节目", popupTitle());
    }

    /** A notification message as the push service hands it to the handler the app registered. */
    private void push(String title, String content) {
        UMessage message = new UMessage();
        message.extra = new HashMap<>();
        message.extra.put("umeng_message_type", "notification");
        message.extra.put("umeng_message_obj_json", "{\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"stayDuration\":3000,\"sendStartTime\":0,\"sendEndTime\":4102444800000}");
        shadowOf(app).clearStartedServices();
        PushAgent.getInstance(app).messageHandler.dealWithCustomMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(PushHandleService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String popupTitle() {
        TextView title = activity.findViewById(R.id.tv_notification_content_line_one);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void menu_sourceRowListsTheChannelsStreams_aChosenSourceOrDecoderPlays() throws Exception {
        start();
        key(KeyEvent.KEYCODE_MENU);
        SettingMenuDialog menu = shown(SettingMenuDialog.class);
        // CCTV-1 has two streams: the source row lists both, and choosing the second plays it
        assertEquals(2, menu.adapter.getAdapter(1).getItemsCount());
        menu.onItemChanged(menu.setView, 1, 1);
        run(2000);
        assertTrue(playing(), playing().contains("http://live2.tvportal.example/cctv1/"));
        // the decoder "System": the channel plays again on the hard player, the choice kept for it
        key(KeyEvent.KEYCODE_MENU);
        Object before = activity.getPlayerController().playerControl.playerView.videoView.player;
        menu = shown(SettingMenuDialog.class);
        menu.onItemChanged(menu.setView, 1, 3);
        run(2000);
        assertNotSame(before, activity.getPlayerController().playerControl.playerView.videoView.player);
        assertEquals(0, activity.getPlayerController().playerControl.playerType);
        assertEquals(DecoderType.SYSTEM_DECODER, PluginInvoker2.getCurrentDecoder());
    }

    @Test
    public void aStreamThePlayerCannotOpen_givesWayToTheChannelsNextStream() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://live.tvportal.example/cctv1/index.m3u8"), new IOException("unreachable"));
        start();
        assertEquals("cctv1", currentId());
        assertTrue(playing(), playing().contains("http://live2.tvportal.example/cctv1/"));
    }

    @Test
    public void leftRight_followTheLeftRightSetting() throws Exception {
        start();
        // by default Right is the volume: the stream stays
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(playing(), playing().contains("http://live.tvportal.example/cctv1/"));
        AppConfigManager.instance.configPrefs.editor.putInt("lr_setting", 1).commit();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // cctv1 has two streams: Right plays the next one
        assertTrue(playing(), playing().contains("http://live2.tvportal.example/cctv1/"));
    }

    @Test
    public void aHeldDigitTypesOnce_andRightIsTakenLikeLeft() throws Exception {
        start();
        KeyEvent two = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
        activity.dispatchKeyEvent(two);
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(two, two.getEventTime() + 500, 1));
        TextView number = activity.findViewById(R.id.activity_video_change_channel_info_num);
        assertEquals("2", number.getText().toString());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }

    @Test
    public void back_onLiveOpensTheExitDialog_andExitFinishes() throws Exception {
        start();
        key(KeyEvent.KEYCODE_BACK);
        DialogFragment exit = shown(ExitDialogFragment.class);
        assertNotNull(exit);
        exit.getDialog().findViewById(R.id.btn_prompt_positive).performClick();
        run(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void back_inLookBackReturnsToLive() throws Exception {
        start();
        PlayController play = activity.getPlayerController();
        play.timeShiftOffset = AppConfigManager.instance.getServerTimeMillis() - 600000L;
        play.updatePlayState();
        assertEquals(2, play.playState);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, play.playState);
        assertEquals(null, shown(ExitDialogFragment.class));
    }

    @Test
    public void vipChannel_isNotPlayed_norAfterASignInOnItsPanel_butOncePaid() throws Exception {
        start();
        for (int code : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        run(3000);
        // 101 is a VIP stream: not played; the sign-in panel shows instead
        assertEquals("sport1", currentId());
        assertNotEquals(true, playing() != null && playing().contains("/sport1/"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_invalid).getVisibility());
        // the phone scans the panel's code: signed in, but unpaid (no VIP), so back on 101 it is
        // still not played
        String ticket = app.getSharedPreferences("USER_INFO", 0).getString("ticket_changeChannel", "");
        assertTrue(ApiServer.instance.scan(ticket, "user-3"));
        run(4000);
        assertEquals("user-3", com.ralredor.login.LoginManager.getInstance().getUserId());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("cctv5plus", currentId());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("sport1", currentId());
        assertNotEquals(true, playing() != null && playing().contains("/sport1/"));
        // the product page's pay: the phone pays the order; then 101 plays
        ProductFragment page = ProductFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 100 && (page.products == null || page.products.isEmpty()); i++) {
            run(100);
        }
        page.productList.setSelectedPosition(0);
        PaymentManager payApi = PayManager.getInstance(app).payApi;
        for (int i = 0; i < 100 && (payApi.order == null || payApi.order.orderId == null); i++) {
            run(100);
        }
        assertTrue(ApiServer.instance.pay(payApi.order.orderId));
        for (int i = 0; i < 100 && !LoginManager.instance.isExclusiveEquityActive(); i++) {
            run(100);
        }
        key(KeyEvent.KEYCODE_DPAD_UP);
        typeNumber(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
        assertEquals("sport1", currentId());
        assertTrue(playing(), String.valueOf(playing()).contains("/sport1/"));
    }

    /** As on a TV: no touch mode, a Wi-Fi connection (the first start then opens the menu by itself). */
    private void onWifi() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theMenuOpenedByItselfAndHiddenAtOnce_leavesTheKeysWithTheScreen() throws Exception {
        onWifi();
        start();
        // the first start's menu (source 6), hidden before its posted focus runs, as the custom
        // channels' reload at the start does
        activity.menuSource = 6;
        activity.showMainMenu();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.hideMainMenu();
        activity.getSupportFragmentManager().executePendingTransactions();
        run(1000);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotEquals("cctv1", currentId());
    }

    @Test
    public void aSignInOnTheVipWall_showsTheMenusProductsItem() throws Exception {
        onWifi();
        start();
        typeNumber(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1);
        assertTrue(ApiServer.instance.scan(app.getSharedPreferences("USER_INFO", 0).getString("ticket_changeChannel", ""), "user-3"));
        run(3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, shown(MenuFragment.class).productItem.getVisibility());
    }

    private void typeNumber(int... codes) throws Exception {
        for (int code : codes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        run(3000);
    }

    @Test
    public void anotherAppsChannelRequest_playsTheNamedChannel_andNextGoesOnInItsGroup() throws Exception {
        start();
        // what the commands of the app's IntentService send (PlayChannelCommand)
        Intent intent = new Intent("ACTION_PLAYER").putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME")
                .putExtra("CHANGE_CHANNEL_NAME", "湖南卫视");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        run(2000);
        assertEquals("hunan", currentId());
        assertTrue(playing(), playing().contains("/hunan/"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_PLAYER").putExtra("ACTION_NAME", "ACTION_NEXT_CHANNEL"));
        run(2000);
        assertEquals("zhejiang", currentId());
    }

    @Test
    public void anAdsMenuJump_opensTheMenuAtTheItemItNames() throws Exception {
        start();
        // a corner ad's jump to menu item 4 (the settings centre): the program sends SHOW_MENU
        assertTrue(UserDefinedUtils.launchJump("{\"type\":6,\"value\":{\"menuId\":\"4\"}}", activity, "右下角"));
        run(2000);
        Fragment page = shown(MenuFragment.class).currentFragment;
        assertTrue(String.valueOf(page), page instanceof SettingCenterFragment);
    }

    @Test
    public void losingTheNetwork_showsTheNoNetworkDialog() throws Exception {
        start();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        run(1000);
        assertNotNull(shown(NoNetworkDialogFragment.class));
    }

    @Test
    public void theTimeShiftDialog_opensAndClosesAfterTheLastProgressChange() throws Exception {
        start();
        TimeShiftControlDialogFragment dialog = new TimeShiftControlDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "time_shift");
        activity.getSupportFragmentManager().executePendingTransactions();
        PlayControllerSeekBar bar = dialog.getView().findViewById(R.id.pcsb_time_shift);
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            bar.seekBarListener.onProgressChanged(bar, i * 1000);
        }
        assertTrue(dialog.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(!dialog.isAdded());
    }
}
