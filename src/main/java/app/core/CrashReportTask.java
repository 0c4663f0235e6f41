package app.core;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the report of one uncaught exception to the crash log, replacing the previous one.
 */
public class CrashReportTask implements Runnable {
    public final CrashReportHandler handler;
    public final Throwable throwable;

    public CrashReportTask(CrashReportHandler handler, Throwable throwable) {
        this.handler = handler;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        File logFile = CrashReporter.getCrashLogFile(AppUtils.appContext);
        if (logFile == null) {
            return;
        }
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, false))) {
            CrashReportHandler.writeReport(handler, writer, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
