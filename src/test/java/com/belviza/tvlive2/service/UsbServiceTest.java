package com.belviza.tvlive2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.util.FileUtils;
import com.belviza.base.util.TextFileUtils;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.webserver.RequestHandler;
import com.belviza.webserver.WebRequest;
import com.belviza.webserver.WebResult;
import com.belviza.webserver.WebServer;
import com.belviza.webserver.WebServerFactory;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A mounted USB storage: channel.txt (found in a sub folder) becomes the user-defined channel data,
 * and the server named in server.txt, once it answers, becomes the custom server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbServiceTest {

    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    @Test
    public void importsChannelAndServerFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServer server = WebServerFactory.create(0, new RequestHandler() {
            @Override
            public WebResult handle(WebRequest request) {
                return new WebResult("{}");
            }
        });
        server.start();
        try {
            String channels = "News,#genre#\nCCTV-1,http://example.com/cctv1.m3u8\n";
            write(new File(usb.getRoot(), "disk1/channel.txt"), channels);
            write(new File(usb.getRoot(), "server.txt"), "127.0.0.1:" + server.getPort() + "\n");

            Intent intent = new Intent(context, UsbService.class);
            intent.putExtra(UsbService.KEY_MOUNTED_PATH, usb.getRoot().getAbsolutePath());
            Robolectric.buildService(UsbService.class, intent).create().startCommand(0, 1);

            File data = new File(FileUtils.getDir(context, "channel"), "user_defined_channel.data");
            String expectedServer = "http://127.0.0.1:" + server.getPort();
            for (int i = 0; i < 100 && !(data.exists()
                    && expectedServer.equals(AppSettings.getInstance(context).getCustomServer())); i++) {
                Thread.sleep(50);
            }
            assertTrue(data.exists());
            assertEquals(channels, TextFileUtils.readText(data));
            assertEquals(expectedServer, AppSettings.getInstance(context).getCustomServer());
        } finally {
            server.stop();
        }
    }
}
