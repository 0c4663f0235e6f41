package com.ralredor.tvlive2.debug.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * The LAN console that "contact us" starts: it takes 8200 or the next free port and answers its
 * routes over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServerTest {

    @Test
    public void answersTheConsoleRoutesOnTheNextFreePort() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logDir = Environment.isExternalStorageEmulated() ? app.getExternalFilesDir("log") : app.getFileStreamPath("log");
        logDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(logDir, "crash.log"))) {
            writer.write("{\"crash\":\"boom\"}\n");
        }
        // 8200 taken by someone else: the console moves to the next free port
        try (ServerSocket taken = new ServerSocket(8200)) {
            WebServer.start(app, -1);
        }
        int port = WebServer.getPort();
        assertTrue(port > 8200);

        JSONObject info = new JSONObject(get(port, "/api/info/app"));
        assertEquals("com.belviza.tvlive2", info.getString("packageName"));
        assertEquals("{\"crash\":\"boom\"}\n", get(port, "/api/log/crash.log"));
        assertTrue(get(port, "/console").contains("/console/console.js"));
        assertTrue(get(port, "/console/console.js").contains("/api/info/"));
        assertEquals("404", get(port, "/api/unknown"));
    }

    @Test
    public void servesConsoleAssetsWithTheirLineBreaks() throws Exception {
        assertTrue(route("/console/console.js").contains("});\n}\nfunction control(name) {\n"));
        assertEquals("ERROR!!!", route("/console/missing.js"));
    }

    private static String route(String path) throws Exception {
        return new String(new RequestRouter().route(path).handle(new HttpServer.Session(path)).data, "UTF-8");
    }

    private static String get(int port, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertNull(connection.getHeaderField("Access-Control-Allow-Origin"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
