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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The contact page's "upload logs" (LogUploadTask2): the logs under files/log are mailed through
 * the SMTP server the settings name (here a loopback SMTP stand-in), the existing ones attached;
 * no server, a refusing server or no log files end in the task's failure or "no logs" toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.instance.context = app;
    }

    @After
    public void clearSettings() {
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.to");
    }

    /** Answers one SMTP session; the mail is kept, or refused with 554 when refuse is set. */
    private static String[] serveOnce(ServerSocket server, boolean refuse) {
        String[] data = {""};
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                out.write("220 test\r\n".getBytes());
                StringBuilder body = new StringBuilder();
                boolean inData = false;
                for (String line; (line = in.readLine()) != null; ) {
                    String reply;
                    if (inData) {
                        if (!line.equals(".")) {
                            body.append(line).append('\n');
                            continue;
                        }
                        inData = false;
                        data[0] = body.toString();
                        reply = refuse ? "554 refused" : "250 queued";
                    } else if (line.startsWith("DATA")) {
                        inData = true;
                        reply = "354 go on";
                    } else if (line.startsWith("QUIT")) {
                        out.write("221 bye\r\n".getBytes());
                        break;
                    } else {
                        reply = "250 ok";
                    }
                    out.write((reply + "\r\n").getBytes());
                }
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return data;
    }

    /** Runs the task as the contact page does and returns what its callback got. */
    private boolean upload() throws InterruptedException {
        boolean[] result = new boolean[2];
        new LogUploadTask2(app, ok -> {
            result[0] = true;
            result[1] = ok;
        }).execute(new Void[0]);
        for (int i = 0; i < 500 && !result[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(result[0]);
        return result[1];
    }

    @Test
    public void logsAreMailedToTheSetServerElseTheFailureIsShown() throws Exception {
        upload();
        assertEquals("没有日志文件，无需上传", ShadowToast.getTextOfLatestToast());

        File dir = new File(app.getFilesDir(), "log");
        dir.mkdirs();
        Files.write(new File(dir, "launch.log").toPath(), "launch line".getBytes(StandardCharsets.UTF_8));
        assertFalse(upload());
        assertEquals("上传失败，检查网络后重试", ShadowToast.getTextOfLatestToast());

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("mail.smtp.host", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
            System.setProperty("mail.to", "support@example.com");
            String[] mail = serveOnce(server, false);
            assertTrue(upload());
            assertEquals("信息上传成功", ShadowToast.getTextOfLatestToast());
            assertTrue(mail[0].contains("launch.log"));
            assertFalse(mail[0].contains("debug.log"));

            serveOnce(server, true);
            assertFalse(upload());
        }
    }
}
