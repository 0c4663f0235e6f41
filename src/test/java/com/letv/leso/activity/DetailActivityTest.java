package com.letv.leso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.letv.leso.R;
import com.letv.leso.view.TabView;
import com.letv.standin.LetvServer;
import com.ralredor.standin.ApiServer;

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

    @Test
    public void opensAnAlbumThatCameWithoutAVideoList() throws Exception {
        final LetvServer letv = LesoScreens.server();
        // the server answers this film (vType 180001) with no video list
        ApiServer.start().hosts.put(LetvServer.HOST, exchange -> {
            if (!"/leso/detail".equals(exchange.getRequestURI().getPath())) {
                letv.handle(exchange);
                return;
            }
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"data\":{\"aid\":\"10009\",\"src\":\"2\",\"name\":\"Quiet Film\","
                    + "\"categoryId\":\"1\",\"vType\":\"180001\",\"description\":\"A film without videos yet.\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("detail_id", "10009");
        intent.putExtra("detail_src", "2");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible().get();

        final ViewGroup fragments = (ViewGroup) activity.findViewById(R.id.layout_fragments);
        LesoScreens.await(() -> LesoScreens.texts(fragments).contains("A film without videos yet."));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_tabs)).getChildCount());
        // its play button, shown as no source, does nothing
        activity.findViewById(R.id.btn_play).performClick();
    }
}
