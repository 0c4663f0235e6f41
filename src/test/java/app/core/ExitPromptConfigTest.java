package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralredor.tvcore.exit.ExitDataProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exit prompt's texts (the live screen's ExitDataLoadTask): the cached copy is used at once,
 * then the server's answer replaces it and is cached for the next start; the QR address gets the
 * market and user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitPromptConfigTest {
    private HttpServer server;
    private volatile String requestBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/pay/documents", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            requestBody = body.toString("UTF-8");
            byte[] answer = "{\"title\":\"Leaving?\",\"exitQr\":\"http://qr.example/exit\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theCachedCopyServesFirstThenTheServersAnswerIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExitDataProvider.instance = null;
        File cache = new File(context.getFilesDir(), "exit_document.data");
        FileOutputStream out = new FileOutputStream(cache);
        out.write("{\"title\":\"Cached\",\"exitQr\":\"http://qr.example/old?a=1\"}".getBytes("UTF-8"));
        out.close();
        ApiUrls.instance.init(context);
        ApiUrls.instance.prefs.edit().putString(ApiEndpoint.API_EXIT_PROMPT_CONFIG.action,
                "http://127.0.0.1:" + server.getAddress().getPort()).commit();

        new ExitPromptFetchTask(context).doInBackgroundSafely();
        ExitManager exit = ExitManager.getInstance();
        assertTrue(exit.isShown());
        assertEquals("Cached", exit.getExitResponse().getTitle());
        assertTrue(exit.getExitQrWithParams(), exit.getExitQrWithParams().startsWith("http://qr.example/old?a=1&market="));

        for (int i = 0; i < 100 && !"Leaving?".equals(exit.getExitResponse().getTitle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Leaving?", exit.getExitResponse().getTitle());
        assertTrue(requestBody, requestBody.contains("exit_prompt"));
        assertEquals("http://qr.example/exit", exit.getExitQr());
        assertTrue(ExitDataProvider.instance.readFromCache().contains("Leaving?"));
    }
}
