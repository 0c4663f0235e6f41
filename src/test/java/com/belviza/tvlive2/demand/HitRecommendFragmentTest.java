package com.belviza.tvlive2.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.belviza.tvlive2.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

/**
 * The hit lists come from the VOD service (a local server reached through the proxy setting),
 * fill the pages, and a tab brings its page up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HitRecommendFragmentTest {

    private HttpServer server;

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vod/hits", exchange -> {
            byte[] answer = ("{\"card_count\":2,\"card_data_list\":["
                    + "{\"card_name\":\"电影榜\",\"data_list\":[{\"id\":\"m1\",\"title\":\"Movie One\",\"src\":1},"
                    + "{\"id\":\"m2\",\"title\":\"Movie Two\",\"src\":1}]},"
                    + "{\"card_name\":\"综艺榜\",\"data_list\":[{\"id\":\"v1\",\"title\":\"Show\",\"src\":2}]}]}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void listsLoadAndTabsSwitchPages() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        HitRecommendFragment fragment = HitRecommendFragment.newInstance();
        host.getFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(R.id.vp_hit_recommend);

        for (int i = 0; i < 100 && pager.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, fragment.movieGrid.getAdapter().getCount());
        assertEquals("Movie One", ((Demand) fragment.movieGrid.getAdapter().getItem(0)).getTitle());

        fragment.getView().findViewById(R.id.rb_hit_tab_variety).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        GridView variety = fragment.varietyGrid;
        assertEquals(1, variety.getAdapter().getCount());
        assertTrue(DemandDataManager.getInstance(host).isDataLoaded());
    }
}
