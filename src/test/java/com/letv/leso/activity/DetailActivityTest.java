package com.letv.leso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.letv.leso.R;
import com.letv.leso.view.TabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The host opens an album's detail by its ids: the page loads it from the server and builds the
 * fragments its category and data call for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class DetailActivityTest {

    @After
    public void stopServer() {
        LesoScreens.stopServer();
    }

    @Test
    public void opensAFilmWithItsCastRelatedAndVideos() throws Exception {
        LesoScreens.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("detail_id", "10001");
        intent.putExtra("detail_src", "1");
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible().get();

        final ViewGroup fragments = (ViewGroup) activity.findViewById(R.id.layout_fragments);
        LesoScreens.await(() -> LesoScreens.texts(fragments).contains("Two brothers cross the mountains to bring their father home."));

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.layout_tabs);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TabView) tabs.getChildAt(i)).getName().getText().toString());
        }
        // a feature film of the own site with actors and videos: cast, related, details, its videos
        assertEquals("[Cast, Related, Details, Episodes]", titles.toString());
        assertTrue(LesoScreens.texts(fragments).contains("Mountain Road"));
    }
}
