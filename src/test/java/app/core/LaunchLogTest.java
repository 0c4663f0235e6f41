package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The launch log as NetLogUtils.setupFileLogger builds it (launch.log under filesDir/log, logcat
 * pattern, backup at 1 MB, no cleaning), and the level rule of the app's static log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchLogTest {

    @After
    public void restoreLevel() {
        Logger2.setLogLevel(6);
    }

    public static LogWriter launchLog(File dir) {
        LogWriter.FileLogWriterBuilder builder = new LogWriter.FileLogWriterBuilder(dir.getPath());
        builder.nameHolder = new NameHolder("launch.log");
        builder.fileFilter = new RejectAllFileFilter();
        builder.largeFileFilter = new LargeFileFilter();
        builder.pattern = new LogcatPattern();
        return new LogWriter(builder);
    }

    @Test
    public void linesReachTheFileOnFlushAndStopWhenDisabled() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        dir.mkdirs();
        File other = new File(dir, "debug.log");
        Files.write(other.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        LogWriter writer = launchLog(dir);
        XlogLogger.LoggerConfigBuilder config = new XlogLogger.LoggerConfigBuilder();
        config.tag = "Launch-log";
        config.printer = writer;
        XlogLogger logger = new XlogLogger(config);

        logger.log(4, "splash start");
        File file = new File(dir, "launch.log");
        assertFalse(file.exists() && file.length() > 0);
        writer.flush(false);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.trim().endsWith("I/Launch-log: splash start"));
        assertTrue(other.exists());

        writer.setEnabled(false);
        logger.log(6, "after upload");
        writer.flush(true);
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("after upload"));
    }

    @Test
    public void aFileOfOneMegabyteIsBackedUp() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log2");
        LogWriter writer = launchLog(dir);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            line.append('x');
        }
        for (int i = 0; i < 1100; i++) {
            writer.onResult(3, "t", line.toString());
        }
        writer.flush(false);
        assertTrue(new File(dir, "launch.log.bak").length() >= 1024 * 1024);
        writer.onResult(3, "t", "next");
        writer.flush(false);
        File current = new File(dir, "launch.log");
        assertTrue(current.length() > 0 && current.length() < 1024 * 1024);
    }

    @Test
    public void aBuilderGivenOnlyTheFolderWritesToTheDefaultFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log3");
        LogWriter writer = new LogWriter(new LogWriter.FileLogWriterBuilder(dir.getPath()));
        writer.onResult(4, "t", "hello");
        writer.flush(false);
        assertTrue(new String(Files.readAllBytes(new File(dir, "log").toPath()), StandardCharsets.UTF_8).contains("I/t: hello"));
    }

    @Test
    public void levelFourDropsDebugButKeepsInfo() {
        Logger2.setLogLevel(4);
        ShadowLog.clear();
        Logger2.debug("Splash", "hidden");
        Logger2.info("Splash", "shown");
        Logger2.error("Splash", "failed", new IllegalStateException("x"));
        assertEquals(2, ShadowLog.getLogsForTag("tvlog").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("tvlog").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("tvlog").get(1).msg.contains("IllegalStateException"));
    }
}
