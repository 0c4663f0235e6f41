package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.hot.entity.HotChannel;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The channel menu's rules: it hides 20 s after the first request to hide (a later request does
 * not restart the time, a cancel stops it), and the menu config of the remote config is stored
 * field by field, its switch on only for "1"; a hot channel not in the channel data shows a row
 * without a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainMenuTest {
    private Application app;
    private int hides;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainMenuHider.instance = null;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hides++;
            }
        }, new IntentFilter("com.ralredor.base.action.HIDE_MAIN_MENU"));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void menuHidesTwentySecondsAfterTheFirstRequestUnlessCancelled() {
        MainMenuHider hider = MainMenuHider.getInstance(app);
        hider.scheduleHide();
        idle(15);
        hider.scheduleHide();
        idle(4);
        assertEquals(0, hides);
        idle(1);
        assertEquals(1, hides);

        hider.scheduleHide();
        idle(10);
        hider.cancelHide();
        idle(30);
        assertEquals(1, hides);
    }

    @Test
    public void menuConfigIsStoredFieldByFieldAndSwitchesOnOnlyForOne() throws Exception {
        MenuConfigStore store = new MenuConfigStore();
        assertFalse(store.isSwitchOn());
        store.prefs = new PrefStore(app, "EVENT_CONFIG", 0);
        SharedPreferences prefs = store.prefs.preferences;

        store.saveMenuConfig(new JSONObject("{\"menuTitle\":\"Members\",\"qrcode\":\"http://q/1\",\"switchConfig\":\"1\"}"));
        assertEquals("Members", prefs.getString("menu_title", null));
        assertEquals("http://q/1", prefs.getString("qr_code", null));
        assertTrue(store.isSwitchOn());

        store.saveMenuConfig(new JSONObject("{\"switchConfig\":\"true\"}"));
        assertFalse(store.isSwitchOn());
        assertNull(prefs.getString("menu_title", null));

        store.saveMenuConfig(null);
        assertEquals("true", prefs.getString("switch_config", null));
    }

    @Test
    public void hotChannelMissingFromTheChannelDataShowsAnEmptyRow() {
        ScreenAdapter.getInstance(app);
        HotChannel hot = new HotChannel();
        hot.channelId = "cctv5";
        hot.rank = 1;
        HotChannelAdapter adapter = new HotChannelAdapter(app, Collections.singletonList(hot), null);
        TextView name = (TextView) adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.tv_second_level_channel_name);
        assertEquals("", name.getText().toString());
    }
}
