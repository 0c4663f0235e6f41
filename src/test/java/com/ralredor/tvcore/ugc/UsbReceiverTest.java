package com.ralredor.tvcore.ugc;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.UserDefinedUtils;

/**
 * A mounted USB drive with a channel.txt: its channels are imported into the user's channels.
 * The receiver is registered as the live screen registers it (MEDIA_MOUNTED, scheme "file");
 * Robolectric's manifest receivers match actions only, not a data scheme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbReceiverTest {
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    @Test
    public void channelsOfTheMountedDriveAreImported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File list = new File(drive.getRoot(), "channel.txt");
        try (FileOutputStream out = new FileOutputStream(list)) {
            out.write("My Channel,http://127.0.0.1/live.m3u8\n".getBytes(StandardCharsets.UTF_8));
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addDataScheme("file");
        app.registerReceiver(new UsbReceiver(), filter);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(drive.getRoot())));
        ShadowLooper.idleMainLooper();

        File imported = UserDefinedUtils.getChannelFile(app);
        long end = System.currentTimeMillis() + 10000;
        while (!imported.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(imported.exists());
        assertTrue(new String(Files.readAllBytes(imported.toPath()), StandardCharsets.UTF_8).contains("My Channel"));
    }
}
