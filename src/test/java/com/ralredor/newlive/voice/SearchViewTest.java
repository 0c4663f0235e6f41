package com.ralredor.newlive.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import common.NumInputCallback;
import shared.PlayerController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice search panel of the newer screen (nothing in the program opens it, so the test shows
 * it on the screen): digits typed on its pad find the channel of that number, the result picked
 * plays, and it is kept in the panel's search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SearchViewTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void digitsFindTheChannelAndThePickPlaysAndIsKept() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), main.setClassName(app, splash)).setup();
        for (long end = System.currentTimeMillis() + 30000; shadowOf(app).getNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
            run(100);
        }
        first.pause().stop().destroy();
        controller = Robolectric.buildActivity(LiveVideoActivity.class, new Intent(app, LiveVideoActivity.class)).setup();
        run(6000);
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());

        SearchView panel = new SearchView(controller.get());
        int[] closed = {0};
        panel.setCallback(new NumInputCallback() {
            public void onMoveUp() {
            }

            public void onBack() {
                closed[0]++;
            }

            public void onInput(String number) {
            }
        });
        ((ViewGroup) controller.get().findViewById(android.R.id.content)).addView(panel,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        key(panel.numView, "2").performClick();
        key(panel.numView, "1").performClick();
        run(1000);
        assertEquals("21", panel.searchInput.getText().toString());
        assertEquals(View.VISIBLE, panel.channelLayout.getVisibility());
        assertEquals("beijing", ((Channel) panel.channelDataSource.get(0)).getId());

        View card = panel.channelGrid.getChildAt(0);
        assertNotNull("no result card", card);
        card.performClick();
        run(3000);
        assertEquals("beijing", PlayerController.getCurrentChannel().getId());
        assertEquals(1, closed[0]);

        // the input emptied, the recommend page lists the channel picked under the history
        panel.deleteView.performClick();
        panel.deleteView.performClick();
        run(1500);
        assertEquals(View.VISIBLE, panel.recommendLayout.getVisibility());
        assertEquals(View.VISIBLE, panel.historyGrid.getVisibility());
        assertTrue(panel.historyChannels.size() == 1 && "beijing".equals(panel.historyChannels.get(0).getId()));
    }

    @Test
    public void historyKeepsThePicksInTheOrderTheyWereMade() throws Exception {
        SearchView panel = new SearchView(Robolectric.buildActivity(Activity.class).setup().get());
        for (String id : new String[] {"cctv1", "beijing", "cctv2"}) {
            panel.recordHistory(Channel.newBuilder().setId(id).build());
        }
        assertEquals("cctv1#_#beijing#_#cctv2",
                app.getSharedPreferences("newlive", 0).getString("Key_Search_History_Click", ""));
    }
}
