package com.belviza.tvlive2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.util.ChannelManager;
import com.ralredor.tvlive2.app.LiveApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's TV menu in a screen that hosts it: choosing a channel of the list asks the
 * live screen to play it (the ACTION_PLAYER broadcast) and hides the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVMenuFragmentTest {

    public static class HostActivity extends Activity implements MenuActivityCallback {
        @Override
        public void openSettings() {
        }
    }

    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.url = "http://127.0.0.1:9/" + id + ".m3u8";
        return channel;
    }

    @Test
    public void choosingAChannelPlaysItAndHidesTheMenu() {
        Application app = RuntimeEnvironment.getApplication();
        LiveApplication.appContext = app;
        ChannelCategory all = new ChannelCategory();
        all.chineseName = "All";
        all.englishName = "All";
        all.channels = new ArrayList<Channel>();
        all.channels.add(channel("cctv1", "News"));
        all.channels.add(channel("cctv5", "Sports"));
        ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        categories.add(all);
        ChannelManager channels = ChannelManager.getInstance();
        channels.init(app);
        channels.setCategories(categories);
        channels.setCurrentChannel(all.channels.get(0));
        final List<Intent> sent = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        BaseMenuFragment menu = TVMenuFragment.newInstance(new CurrentChannelHolder(activity));
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = menu.getView().findViewById(R.id.lv_channel_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cctv5", channels.getCurrentChannel().id);
        assertEquals(1, sent.size());
        assertEquals("ACTION_PLAY_CHANNEL_ID", sent.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("cctv5", sent.get(0).getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY"));
        assertTrue(menu.isHidden());
    }

    @Test
    public void aReplacedBookingOfAnUnknownChannelLeavesTheMenuStanding() {
        Application app = RuntimeEnvironment.getApplication();
        LiveApplication.appContext = app;
        ChannelManager.getInstance().init(app);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        BaseMenuFragment menu = TVMenuFragment.newInstance(new CurrentChannelHolder(activity));
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
        activity.getFragmentManager().executePendingTransactions();
        ProgramContent program = new ProgramContent();
        program.setChannelId("gone");
        activity.sendBroadcast(new Intent("broadcast_replace_success")
                .putExtra("param_program", program).putExtra("param_replaced_program", program));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menu.isAdded());
    }
}
