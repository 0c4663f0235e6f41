package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belviza.launcher.service.DownloadService;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.update.UpdateResponse;
import com.belviza.webserver.RequestHandler;
import com.belviza.webserver.WebRequest;
import com.belviza.webserver.WebResult;
import com.belviza.webserver.WebServer;
import com.belviza.webserver.WebServerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The update dialog has the download service fetch the new version; once the user chose to
 * update and the file's MD5 is right, the apk goes to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogActivityTest {

    @Test
    public void downloadsAndInstallsTheNewVersion() throws Exception {
        final String apk = "new version apk bytes";
        WebServer server = WebServerFactory.create(0, new RequestHandler() {
            @Override
            public WebResult handle(WebRequest request) {
                return new WebResult(apk);
            }
        });
        server.start();
        try {
            Intent install = downloadAndInstall(apk, server.getPort());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.length(), new File(install.getData().getPath()).length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadsTheNewVersionSentWithoutItsLength() throws Exception {
        final String apk = "new version apk bytes";
        // a server that sends the body without Content-Length and ends it by closing
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // the request's header lines
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.0 200 OK\r\nConnection: close\r\n\r\n" + apk).getBytes("UTF-8"));
                    out.flush();
                } catch (Exception e) {
                    // the client went away
                }
            }
        }).start();
        try {
            Intent install = downloadAndInstall(apk, server.getLocalPort());
            assertEquals(apk.length(), new File(install.getData().getPath()).length());
        } finally {
            server.close();
        }
    }

    /** Offers the apk served on the port as an update, accepts it and returns the install intent. */
    private static Intent downloadAndInstall(String apk, int port) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        UpdateResponse update = new UpdateResponse();
        update.setUrl("http://127.0.0.1:" + port + "/tvlive.apk");
        update.setVersion("2.9.3");
        update.setFileMd5(md5.toString());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateDialogActivity.class);
        intent.putExtra("UPDATE_RESPONSE", update);
        UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        activity.findViewById(R.id.btn_dialog_positive).performClick();

        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        Intent install = null;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
             started = shadowOf(app).getNextStartedActivity()) {
            install = started;
        }
        assertNotNull(install);
        return install;
    }
}
