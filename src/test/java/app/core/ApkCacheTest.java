package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The apps the ads download, kept as the splash sets the cache up: an app counts as downloaded only
 * when its file's md5 matches, and the start's DownloadInitTask keeps the cache under its cap by
 * dropping the apps used longest ago (asking for an app's file counts as a use).
 */
@RunWith(RobolectricTestRunner.class)
public class ApkCacheTest {
    private DrainageDownloader store;
    private File dir;

    @Before
    public void configure() {
        Context context = RuntimeEnvironment.getApplication();
        dir = new File(context.getFilesDir(), "tvlive_apk");
        dir.mkdirs();
        ApkCacheConfig.Builder builder = new ApkCacheConfig.Builder(context);
        builder.dir = dir;
        builder.suffix = ".apk";
        builder.maxSize = 250;
        store = DrainageDownloader.getInstance();
        store.config = new ApkCacheConfig(builder);
    }

    private static ApkInfo app(final String md5) {
        return new ApkInfo() {
            @Override
            public String getLabel() {
                return md5;
            }

            @Override
            public String getMd5() {
                return md5;
            }
        };
    }

    private File write(String name, byte[] bytes, long time) throws Exception {
        File file = new File(dir, name + ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        file.setLastModified(time);
        return file;
    }

    @Test
    public void anAppIsDownloadedOnlyWhenItsFileMatchesItsMd5() throws Exception {
        byte[] bytes = "an apk".getBytes("UTF-8");
        String md5 = StringUtils.fileMd5(write("probe", bytes, 1000L));
        File file = store.getSaveFile(app(md5));
        assertEquals(new File(dir, md5 + ".apk"), file);
        assertFalse(store.isDownloaded(app(md5)));

        write(md5, bytes, 1000L);
        assertTrue(store.isDownloaded(app(md5)));
        write(md5, "half an apk".getBytes("UTF-8"), 1000L);
        assertFalse(store.isDownloaded(app(md5)));
        assertNull(store.getSaveFile(app("")));
    }

    @Test
    public void theStartTrimsTheAppsUsedLongestAgoDownToTheCap() throws Exception {
        File first = write("a", new byte[100], 1000L);
        File second = write("b", new byte[100], 2000L);
        File third = write("c", new byte[100], 3000L);
        store.getSaveFile("a");

        DownloadInitTask task = new DownloadInitTask(store, null);
        task.execute();
        assertEquals(Integer.valueOf(1), task.get());
        assertTrue(first.exists());
        assertFalse(second.exists());
        assertTrue(third.exists());
    }

    @Test
    public void theCancelTaskCancelsItsDownload() {
        final List<String> calls = new ArrayList<>();
        DownloadQuery.getInstance().dao = (DownloadDao) Proxy.newProxyInstance(DownloadDao.class.getClassLoader(),
                new Class[]{DownloadDao.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        new DownloadCancelTask(null, 7).run();
        DownloadQuery.getInstance().dao = null;
        assertEquals(Collections.singletonList("cancel 7"), calls);
    }

    @Test
    public void theWriterKeepsWhatItBufferedWhenClosed() throws Exception {
        File file = new File(dir, "part.tmp");
        FileWriter2 writer = new FileWriter2(file);
        writer.out.write("an apk".getBytes("UTF-8"));
        writer.close();
        assertEquals(6L, file.length());
    }
}
