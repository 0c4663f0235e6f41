package app.core;

import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

/**
 * Keeps crash reports in log/crash.log, one JSON object a line, where the debug console's crash
 * log page reads them.
 */
public class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void send(JSONObject crashInfo) {
        File logFile = getCrashLogFile(AppUtils.appContext);
        if (logFile == null || crashInfo == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(crashInfo.toString());
            writer.write('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * log/crash.log under the app's external files (internal files without emulated storage);
     * null without a context.
     */
    public static File getCrashLogFile(Context context) {
        if (context == null) {
            return null;
        }
        File logDir = Environment.isExternalStorageEmulated()
                ? context.getExternalFilesDir("log")
                : context.getFileStreamPath("log");
        if (logDir == null) {
            return null;
        }
        logDir.mkdirs();
        return new File(logDir, "crash.log");
    }
}
