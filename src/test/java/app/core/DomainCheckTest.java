package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server config's "domain_check" (ApiUrls' host selector): the backup domains are probed in order, a dead one is
 * skipped, and the first that answers becomes the API host (when "replace_default" is on).
 */
@RunWith(RobolectricTestRunner.class)
public class DomainCheckTest {
    private HttpServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String domain(SharedPreferences prefs) throws InterruptedException {
        for (int i = 0; i < 100 && prefs.getString("KEY_DOMAIN_V2", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        return prefs.getString("KEY_DOMAIN_V2", "");
    }

    @Test
    public void theFirstBackupThatAnswersReplacesTheApiHost() throws Exception {
        String live = "127.0.0.1:" + server.getAddress().getPort();
        ApiUrls urls = ApiUrls.getInstance();
        urls.init(context);
        urls.hostSelector.update(new JSONObject("{\"bak_list\":\"127.0.0.1:1," + live
                + "\",\"host_select\":true,\"replace_default\":true}"));
        SharedPreferences prefs = context.getSharedPreferences("domain_config", 0);
        assertEquals(live, domain(prefs));
        assertTrue(urls.switchConfigUrl(), urls.switchConfigUrl().startsWith("http://" + live + "/api/pay/documents"));
    }
}
