package com.ralredor.tvlive2.home.fragment;

import static com.ralredor.tvlive2.home.ProgramStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belviza.tvlive2.R;
import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.debug.server.WebServer;
import com.ralredor.tvlive2.entity.Setting;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.ralredor.tvlive2.home.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConfigManager;
import app.core.AppointmentDialog;
import app.core.CommonDialogFragment;
import app.core.ContactUsFragment;
import app.core.CustomChannelFragment;
import app.core.CustomChannelManager;
import app.core.PluginInvoker2;
import app.core.ProgramAppointmentManager;
import app.core.SettingCenterFragment;
import app.core.TvChannelFragment;
import app.core.UpgradeDialogFragment2;

/**
 * The main menu as OK opens it on the live screen (server stand-in running): its channel panel
 * and the guide's bookings, its settings centre and its contact page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MenuFragmentTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;
    private LiveVideoActivity activity;
    private MenuFragment menu;

    /**
     * Starts the program as the launcher does (the splash loads the channel list, then opens the
     * live screen with its intent), then presses OK there.
     */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
        controller = ProgramStart.openLiveScreen(app);
        activity = controller.get();
        run(6000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(2000);
        menu = activity.getMenuFragment();
        assertNotNull(menu);
        assertTrue(menu.isAdded() && !menu.isHidden());
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    @Test
    public void ok_showsTheCategoriesAndTheChannelsOfTheFirst() throws Exception {
        assertTrue(menu.currentFragment instanceof TvChannelFragment);
        TvChannelFragment channels = (TvChannelFragment) menu.currentFragment;
        ListView categories = channels.rootView.findViewById(R.id.lv_menu_first_categroy_list);
        assertTrue(categories.getAdapter().getCount() > 0);
        ListView list = channels.rootView.findViewById(R.id.lv_channel_list);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    /** Left, Left from the channels reaches the menu's column; Right from an item enters its panel. */
    @Test
    public void leftReachesTheMenuColumn_rightEntersAnItemsPanel() throws Exception {
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            run(1000);
        }
        assertTrue(menu.channelItem.isFocused());
        menu.settingsItem.requestFocus(); // Down, Down, Down: the window moves the focus
        run(1000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(((SettingCenterFragment) menu.currentFragment).settingList.hasFocus());
    }

    @Test
    public void settings_checkUpdateShowsTheNewerVersion() throws Exception {
        ApiServer.instance.config.getJSONObject("update").fluentPut("versionCode", 275).fluentPut("version", "2.14.0");
        menu.settingsItem.requestFocus();
        run(1000);
        SettingCenterFragment settings = (SettingCenterFragment) menu.currentFragment;
        int row = -1;
        for (int i = 0; i < settings.settings.size(); i++) {
            row = settings.settings.get(i).getId() == R.string.setting_check_update ? i : row;
        }
        settings.settingList.performItemClick(null, row, row);
        UpgradeDialogFragment2 dialog = null;
        for (int i = 0; i < 40 && dialog == null; i++) {
            run(100);
            dialog = (UpgradeDialogFragment2) activity.getSupportFragmentManager().findFragmentByTag("UpgradeFragment");
        }
        assertNotNull(dialog);
        assertEquals("2.14.0", dialog.versionView.getText().toString());
        assertEquals("修复问题，提升稳定性", dialog.contentView.getText().toString());
    }

    @Test
    public void settings_switchTheUpDownDirection() throws Exception {
        menu.settingsItem.requestFocus();
        run(1000);
        assertTrue(menu.currentFragment instanceof SettingCenterFragment);
        SettingCenterFragment settings = (SettingCenterFragment) menu.currentFragment;
        int row = -1;
        for (int i = 0; i < settings.settings.size(); i++) {
            Setting setting = settings.settings.get(i);
            if (setting.getId() == R.string.setting_up_down_key_function) {
                row = i;
            }
        }
        int before = AppConfigManager.instance.getUpDownKeySetting();
        settings.settingList.performItemClick(null, row, row);
        run(500);
        assertEquals(1 - before, AppConfigManager.instance.getUpDownKeySetting());
    }

    /** A decoder chosen in the settings centre, then the first one again: the first is saved again. */
    @Test
    public void settings_switchTheDecoderAndBack() throws Exception {
        menu.settingsItem.requestFocus();
        run(1000);
        SettingCenterFragment settings = (SettingCenterFragment) menu.currentFragment;
        int row = -1;
        for (int i = 0; i < settings.settings.size(); i++) {
            row = settings.settings.get(i).getId() == R.string.setting_decoding_method ? i : row;
        }
        settings.settingList.performItemClick(null, row, row);
        Object first = PluginInvoker2.getDefaultDecoder();
        int before = settings.settings.get(row).getOptionIndex();
        int other = before == 1 ? 2 : 1;
        settings.settingList.performItemClick(null, other, other);
        run(500);
        settings.settingList.performItemClick(null, before, before);
        run(500);
        assertEquals(first, PluginInvoker2.getDefaultDecoder());
    }

    @Test
    public void contactUs_startsTheLanConsole() throws Exception {
        menu.contactItem.requestFocus();
        run(2000);
        assertTrue(menu.currentFragment instanceof ContactUsFragment);
        assertTrue(WebServer.started);
        ContactUsFragment contact = (ContactUsFragment) menu.currentFragment;
        assertTrue(contact.consoleView.getText().toString().endsWith(":" + WebServer.getPort() + "/console"));
    }

    /**
     * A coming programme of the guide booked and cancelled with the service intents the channel
     * panel sends: an alarm at its start, removed again on cancel.
     */
    @Test
    public void guide_bookAndCancelAComingProgramme() throws Exception {
        final List<String> heard = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("broadcast_appoint_success");
        filter.addAction("broadcast_cancel_success");
        filter.addAction("broadcast_appoint_failed");
        filter.addAction("broadcast_timeout_appoint_failed");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        ProgramContent programme = new ProgramContent();
        programme.setChannelId("cctv1");
        programme.setTitle("新闻联播");
        long start = System.currentTimeMillis() + 3600000L;
        programme.setStartTime(start);
        programme.setEndTime(start + 1800000L);

        Intent book = new Intent(app, AppointmentService.class).setAction("action_start_appoint");
        book.putExtra("param_program", programme);
        Robolectric.buildService(AppointmentService.class, book).create().startCommand(0, 1);
        run(1500);
        assertEquals("broadcast_appoint_success", heard.get(0));
        // the first booking after install is among the menu's booked marks
        assertTrue(ProgramAppointmentManager.getInstance(app).hasChannelPrograms(ChannelGroupOuterClass.Channel.newBuilder().setId("cctv1").build()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(start, alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());

        Intent cancel = new Intent(app, AppointmentService.class).setAction("action_cancel_appoint");
        cancel.putExtra("param_program", programme);
        Robolectric.buildService(AppointmentService.class, cancel).create().startCommand(0, 2);
        run(1500);
        assertEquals("broadcast_cancel_success", heard.get(1));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * A booked programme on another channel starts: its alarm's intent shows the booking tip, whose
     * "watch" asks to play the channel.
     */
    @Test
    public void guide_aBookedProgrammeStartingShowsItsTip() throws Exception {
        ProgramContent programme = new ProgramContent();
        programme.setChannelId("hunan");
        programme.setTitle("快乐大本营");
        programme.setStartTime(System.currentTimeMillis() + 3600000L);
        Intent book = new Intent(app, AppointmentService.class).setAction("action_start_appoint").putExtra("param_program", programme);
        Robolectric.buildService(AppointmentService.class, book).create().startCommand(0, 1);
        run(1500);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(AppointmentService.class, fired).create().startCommand(0, 2);
        run(1500);
        AppointmentDialog tip = (AppointmentDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.firstLineView.getText().toString().contains("快乐大本营"));
        assertEquals("Watch now", tip.positiveButton.getText().toString());
        assertEquals("Not now", tip.negativeButton.getText().toString());
        tip.positiveButton.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralredor.tvlive2.player.PlayChannelId", play.getAction());
        assertEquals("hunan", play.getStringExtra("channel_id"));
    }

    /** Programmes of one title booked on two channels at two times: each keeps its own alarm. */
    @Test
    public void guide_twoBookingsOfOneTitleKeepTheirAlarms() throws Exception {
        long start = System.currentTimeMillis() + 3600000L;
        for (String channel : new String[]{"cctv1", "hunan"}) {
            ProgramContent programme = new ProgramContent();
            programme.setChannelId(channel);
            programme.setTitle("新闻联播");
            programme.setStartTime(start);
            programme.setEndTime(start + 1800000L);
            Intent book = new Intent(app, AppointmentService.class).setAction("action_start_appoint").putExtra("param_program", programme);
            Robolectric.buildService(AppointmentService.class, book).create().startCommand(0, 1);
            run(1500);
            start += 7200000L;
        }
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /**
     * The device clock 10 minutes behind the server's (the guide's times are the server's): a
     * booking, and the booking that replaces it, ring at the programme's start on the device clock.
     */
    @Test
    public void guide_aClockBehindTheServersStillRingsAtTheStart() throws Exception {
        long behind = 600000L;
        AppConfigManager.instance.spiderPrefs.editor.putLong("diff_server_time", behind).commit();
        long start = System.currentTimeMillis() + behind + 3600000L;
        ProgramContent first = new ProgramContent();
        first.setChannelId("cctv1");
        first.setTitle("新闻联播");
        first.setStartTime(start);
        first.setEndTime(start + 1800000L);
        Intent book = new Intent(app, AppointmentService.class).setAction("action_start_appoint").putExtra("param_program", first);
        Robolectric.buildService(AppointmentService.class, book).create().startCommand(0, 1);
        run(1500);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(start - behind, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        ProgramContent second = new ProgramContent();
        second.setChannelId("hunan");
        second.setTitle("快乐大本营");
        second.setStartTime(start);
        second.setEndTime(start + 1800000L);
        Intent replace = new Intent(app, AppointmentService.class).setAction("action_replace_appoint")
                .putExtra("param_program", second).putExtra("param_replaced_program", first);
        Robolectric.buildService(AppointmentService.class, replace).create().startCommand(0, 2);
        run(1500);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(start - behind, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * The custom channels tab's "clear", confirmed in its dialog: the saved channels and their
     * file are gone.
     */
    @Test
    public void customChannels_clearAll() throws Exception {
        File saved = CustomChannelManager.getInstance(app).getDataFile();
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "Mine,http://h/a,1\nOurs,http://h/b,1\n".getBytes(StandardCharsets.UTF_8));
        CustomChannelManager.getInstance(app).reloadChannels();
        assertEquals(2, CustomChannelManager.getInstance(app).allChannels.size());
        menu.customItem.performClick();
        run(1500);
        assertTrue(menu.currentFragment instanceof CustomChannelFragment);
        CustomChannelFragment custom = (CustomChannelFragment) menu.currentFragment;
        custom.clearChannelFrame.performClick();
        run(1000);
        CommonDialogFragment confirm = null;
        for (Fragment f : custom.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                confirm = (CommonDialogFragment) f;
            }
        }
        assertNotNull("no confirm dialog", confirm);
        confirm.positiveButton.performClick();
        run(1000);
        assertTrue(!saved.exists());
        List<?> left = CustomChannelManager.getInstance(app).allChannels;
        assertTrue(left == null || left.isEmpty());
    }
}
