package com.ralredor.tvlive2.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * After this app is updated the downloaded apk and its download record go; another package's
 * install leaves them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallSuccessReceiverTest {

    @Test
    public void dropsTheUpdateApkWhenThisAppIsReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apkDir = new File(app.getFilesDir(), "apk");
        apkDir.mkdirs();
        File apk = new File(apkDir, "tvlive2.apk");
        assertTrue(apk.createNewFile());
        SharedPreferences record = app.getSharedPreferences("UPDATE_APP_FILE", 0);
        record.edit().putString("last_file_name", "tvlive2.apk").putLong("file_size", 10L).putBoolean("is_downloaded", true).commit();

        AppInstallSuccessReceiver receiver = new AppInstallSuccessReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertTrue(apk.exists());
        assertEquals("tvlive2.apk", record.getString("last_file_name", ""));

        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertFalse(apk.exists());
        assertFalse(record.contains("last_file_name"));
        assertFalse(record.contains("file_size"));
        assertFalse(record.contains("is_downloaded"));
    }
}
