package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How the update check reads the server's answer: only errcode 0 counts, a message answer is no
 * update, and an update is only one whose version is newer than the installed one; an update's APK
 * counts as downloaded only when the file is there and matches the update's MD5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateInfoParserTest {

    private static String answer(int errcode, String data) {
        return "{\"errcode\":" + errcode + ",\"actions\":[{\"data\":" + data + "}]}";
    }

    @Test
    public void newerVersionIsAnUpdateOlderOrSameIsNot() throws Exception {
        UpdateInfoParser parser = new UpdateInfoParser(RuntimeEnvironment.getApplication());
        int installed = StringUtils2.getVersionCode(RuntimeEnvironment.getApplication());
        AppUpdateInfo newer = (AppUpdateInfo) parser.parse(answer(0, "{\"versionCode\":" + (installed + 1)
                + ",\"url\":\"http://h/app.apk\",\"forceUpdate\":true,\"fileMd5\":\"m\"}"));
        assertTrue(newer.hasUpdate());
        assertTrue(newer.isForceUpdate());
        assertEquals("http://h/app.apk", newer.getUrl());
        AppUpdateInfo same = (AppUpdateInfo) parser.parse(answer(0, "{\"versionCode\":" + installed + "}"));
        assertFalse(same.hasUpdate());
    }

    @Test
    public void messageAnswerErrorsAndBrokenJson() throws Exception {
        UpdateInfoParser parser = new UpdateInfoParser(RuntimeEnvironment.getApplication());
        AppUpdateInfo message = (AppUpdateInfo) parser.parse(answer(0, "{\"msg\":\"latest\",\"versionCode\":999}"));
        assertFalse(message.hasUpdate());
        assertEquals("latest", message.getMsg());
        assertNull(parser.parse(answer(5, "{\"versionCode\":999}")));
        assertNull(parser.parse("{\"errcode\":0,\"actions\":[]}"));
        assertNull(parser.parse("not json"));
    }

    @Test
    public void aDownloadedApkCountsOnlyWhenItsMd5Matches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUpdateInfo info = new AppUpdateInfo();
        info.setVersionCode(StringUtils2.getVersionCode(app) + 1);
        assertFalse(UpdateChecker.isApkDownloaded(app, info));
        java.io.File apk = UpdateChecker.apkFile(app, info);
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), "apk".getBytes("UTF-8"));
        assertTrue(UpdateChecker.isApkDownloaded(app, info));
        info.setFileMd5("0000");
        assertFalse(UpdateChecker.isApkDownloaded(app, info));
        info.setFileMd5(StringUtils.fileMd5(apk).toUpperCase());
        assertTrue(UpdateChecker.isApkDownloaded(app, info));
    }
}
