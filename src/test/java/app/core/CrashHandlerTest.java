package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An uncaught exception is written to the crash log (one JSON line) unless the filter turns it
 * down, and it always goes on to the handler that was installed before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private Throwable passedOn;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        CrashHandler.filter = null;
    }

    private CrashHandler install(Application app) {
        ContextPatcher.attach(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn = e);
        return new CrashHandler(app);
    }

    @Test
    public void reportedCrashGoesToTheLogAndOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler handler = install(app);
        IllegalStateException crash = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);

        File log = CrashReporter.getCrashLogFile(app);
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        JSONObject last = new JSONObject(lines.get(lines.size() - 1));
        assertEquals(IllegalStateException.class.getName(), last.getString("exception"));
        assertEquals("boom", last.getString("message"));
        assertTrue(last.getString("stackTrace").contains("CrashHandlerTest"));
        assertSame(crash, passedOn);
    }

    @Test
    public void filteredCrashIsOnlyPassedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler handler = install(app);
        File log = CrashReporter.getCrashLogFile(app);
        log.delete();
        CrashHandler.filter = e -> false;
        RuntimeException crash = new RuntimeException("ignored");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertFalse(log.exists());
        assertSame(crash, passedOn);
    }

    @Test
    public void releaseBuildCrashIsPassedOn() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn = e);
        new CrashReportHandler().install();
        AppConfig.isDebugBuild = false;
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn);
    }
}
