package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Channel injection (checked after login and on the switch config): the server names a channel
 * file and its md5; a matching file's channels join the custom channels and its md5 is kept, a
 * file that doesn't match is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectChannelsTest {
    private static final String FILE = "Inject News,http://127.0.0.1/news.m3u8\n#comment\nInject Sports,http://127.0.0.1/sports.m3u8\n";
    private ServerSocket server;
    private volatile String fileMd5;

    /**
     * A plain HTTP server (the check's query carries raw JSON, which the JDK's HttpServer refuses).
     */
    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    String path = in.readLine().split(" ")[1];
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    String data = "{\\\"fileUrl\\\":\\\"" + base() + "/inject.txt\\\",\\\"fileMd5\\\":\\\"" + fileMd5 + "\\\"}";
                    byte[] body = (path.startsWith("/inject.txt") ? FILE
                            : "{\"errcode\":0,\"actions\":[{\"version\":\"7\",\"data\":\"" + data + "\"}]}").getBytes("UTF-8");
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private File check(String md5) throws Exception {
        fileMd5 = md5;
        Application app = RuntimeEnvironment.getApplication();
        ApiUrls.instance.init(app);
        ApiUrls.instance.prefs.edit().putString(ApiEndpoint.API_INJECT.action, base()).commit();
        new InjectManager(app).checkInject(true);
        for (int i = 0; i < 40 && !InjectManager.injectSuccess; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return UserDefinedUtils.getChannelFile(app);
    }

    @Test
    public void aMatchingFilesChannelsJoinTheCustomChannels() throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(FILE.getBytes("UTF-8"))));
        File channels = check(md5);
        assertTrue(InjectManager.injectSuccess);
        String saved = new String(Files.readAllBytes(channels.toPath()), "UTF-8");
        assertTrue(saved, saved.contains("Inject News") && saved.contains("Inject Sports"));
        assertEquals(md5, CustomConfig.getInstance(RuntimeEnvironment.getApplication()).prefs.preferences.getString("inject_file_md5", ""));
    }

    @Test
    public void aFileWhoseMd5DiffersIsDropped() throws Exception {
        File channels = check("0123456789abcdef0123456789abcdef");
        assertFalse(InjectManager.injectSuccess);
        assertFalse(channels.exists());
    }
}
