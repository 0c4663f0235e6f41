package com.belviza.tvlive2.vod.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.vod.play.VodVideoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The VOD detail screen asks the VOD service for the video (here a server on this machine, reached
 * through the proxy setting), shows it, and Play opens the player on its episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodDetailActivityTest {

    private HttpServer server;
    private String requestBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] answer = ("{\"id\":\"v1\",\"name\":\"Show\",\"film\":false,\"tagList\":{\"S1\":"
                    + "[{\"vid\":\"e1\",\"videoSrc\":\"http://example.com/e1.mp4\",\"subName\":\"Ep 1\"}]}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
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
    public void showsTheVideoAndPlaysItsEpisode() throws Exception {
        // The host gives apps a native library folder; Fresco's loader looks there.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                System.getProperty("java.io.tmpdir");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodDetailActivity.class);
        intent.putExtra("video_id", "v1");
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.tv_detail_title);
        for (int i = 0; i < 100 && !"Show".equals(title.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Show", title.getText().toString());
        assertEquals("{\"vid\":\"v1\"}", requestBody);

        activity.findViewById(R.id.btn_detail_play).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("e1", started.getStringExtra("play_vid"));
    }
}
