package com.belviza.tvlive2.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After a silent update the downloaded apk and its record are gone, and an app in the background
 * asks to be started again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentInstallSuccessTest {

    @Test
    public void cleansUpAndAsksForRestart() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File apk = new File(FileUtils.getDir(context, "apk"), "tvlive2.9.3");
        assertTrue(apk.createNewFile());
        PrefStore store = new PrefStore(context, "UPDATE_APP_FILE");
        store.putString("last_file_name", "tvlive2.9.3");
        store.putBoolean("is_downloaded", true);

        // the app is in the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        new SilentInstallSuccess().onReceive(context, new Intent());

        assertFalse(apk.exists());
        assertFalse(store.contains("last_file_name"));
        assertFalse(store.contains("is_downloaded"));
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals("com.belviza.tvlive2.action.LAUNCH_APP", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(context.getPackageName(), broadcasts.get(broadcasts.size() - 1).getStringExtra("app_package"));
    }
}
