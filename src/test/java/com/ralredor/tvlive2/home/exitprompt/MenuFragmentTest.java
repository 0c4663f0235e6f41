package com.ralredor.tvlive2.home.exitprompt;

import static com.ralredor.tvlive2.home.ProgramStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.debug.server.WebServer;
import com.ralredor.tvlive2.entity.Setting;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.ugc.custom.CustomChannelFragment;
import com.ralredor.tvlive2.home.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.core.AppConfigManager;
import app.core.BaseLiveController;
import app.core.ContactUsFragment;
import app.core.CustomChannelManager;

/**
 * The exit-prompt version's menu on the live screen (server stand-in running): each item opens
 * its panel, and a click in the panel does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MenuFragmentTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;
    private MenuFragment menu;

    /**
     * Starts the program as the launcher does (the splash loads the channel list, then opens the
     * live screen), then shows this menu in the live screen's menu container.
     */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
        controller = ProgramStart.openLiveScreen(app);
        run(6000);
        menu = MenuFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_main_menu_container, menu, "MenuFragment").commitNow();
        run(1500);
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }


    private Fragment open(int itemId, int level) throws Exception {
        menu.getView().findViewById(itemId).performClick();
        run(1500);
        Fragment panel = menu.getChildFragmentManager().findFragmentByTag("tvlive:menu:" + level);
        assertNotNull(panel);
        assertTrue(panel.isAdded() && panel.getView() != null);
        return panel;
    }

    @Test
    public void channels_clickPlaysTheChannel() throws Exception {
        Fragment panel = menu.getChildFragmentManager().findFragmentByTag("tvlive:menu:1");
        assertTrue(panel instanceof ChannelListFragment);
        ListView list = panel.getView().findViewById(R.id.lv_level_channel);
        assertTrue(list.getAdapter().getCount() > 1);
        Channel playing = BaseLiveController.currentChannel;
        int position = ((Channel) list.getAdapter().getItem(0)).equals(playing) ? 1 : 0;
        Channel chosen = (Channel) list.getAdapter().getItem(position);
        list.performItemClick(null, position, position);
        run(1000);
        assertNotSame(playing, BaseLiveController.currentChannel);
        assertEquals(chosen, BaseLiveController.currentChannel);
    }

    @Test
    public void settings_switchTheUpDownDirection() throws Exception {
        SettingCenterFragment settings = (SettingCenterFragment) open(R.id.relative_item_setting_center, 4);
        ListView list = settings.getView().findViewById(R.id.lv_setting);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Setting) list.getAdapter().getItem(i)).getId() == R.string.setting_up_down_key_function) {
                row = i;
            }
        }
        int before = AppConfigManager.instance.getUpDownKeySetting();
        list.performItemClick(null, row, row);
        run(500);
        assertEquals(1 - before, AppConfigManager.instance.getUpDownKeySetting());
    }

    @Test
    public void memberCentre_showsTheQrLoginWhenLoggedOut() throws Exception {
        MemberCenterFragment member = (MemberCenterFragment) open(R.id.linear_item_member_center, 2);
        assertEquals(View.VISIBLE, member.getView().findViewById(R.id.layout_member_not_logged).getVisibility());
        assertEquals(View.GONE, member.getView().findViewById(R.id.layout_member_has_logged).getVisibility());
    }

    @Test
    public void mobileDownload_showsTheAppQr() throws Exception {
        DrainageFragment drainage = (DrainageFragment) open(R.id.linear_item_mobile_download, 3);
        ImageView qr = drainage.getView().findViewById(R.id.iv_mobile_qr);
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void contactUs_startsTheLanConsole() throws Exception {
        ContactFragment contact = (ContactFragment) open(R.id.linear_item_contact_us, 5);
        run(1000);
        assertTrue(contact.getChildFragmentManager().findFragmentById(R.id.frame_contact_container) instanceof ContactUsFragment);
        assertTrue(WebServer.started);
    }

    /**
     * The custom channels panel's "clear", confirmed in its dialog: the saved channels are gone.
     */
    @Test
    public void customChannels_clearAll() throws Exception {
        File saved = CustomChannelManager.getInstance(app).getDataFile();
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "Mine,http://h/a,1\nOurs,http://h/b,1\n".getBytes(StandardCharsets.UTF_8));
        CustomChannelManager.getInstance(app).reloadChannels();
        CustomChannelFragment custom = (CustomChannelFragment) open(R.id.relative_item_add_channel, 6);
        custom.getView().findViewById(R.id.frame_custom_channel_clear).performClick();
        run(1000);
        CommonDialogFragment confirm = null;
        for (Fragment f : custom.getFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment) {
                confirm = (CommonDialogFragment) f;
            }
        }
        assertNotNull("no confirm dialog", confirm);
        confirm.getView().findViewById(R.id.btn_positive_common).performClick();
        run(1000);
        assertFalse(saved.exists());
        List<?> left = CustomChannelManager.getInstance(app).allChannels;
        assertTrue(left == null || left.isEmpty());
    }
}
