/*
 * Installs itself as the process-wide uncaught exception handler and keeps the one it replaces.
 * Crashes on the OkHttp dispatcher thread are dropped, so they never reach the previous handler.
 * In debug builds a CrashReportTask runs synchronously before the crash is passed on. writeReport
 * writes app and device details followed by the stack trace.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralredor.tvlive2.app.LiveApplication;

import java.io.PrintWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;

    public void install() {
        // The check against this makes install idempotent: installing twice would otherwise save
        // this object as its own previous handler and loop forever when a crash is passed on.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            this.defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String name = thread.getName();
        // Returning here swallows the crash: neither a report nor the previous handler sees it.
        if ("OkHttp Dispatcher".equals(name)) {
            return;
        }
        // When isDebugBuild is false, nothing is reported and the crash is passed to the previous
        // handler.
        if (!AppConfig.isDebugBuild) {
            this.defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        // The report is written on this thread, so it finishes before the previous handler is
        // called.
        try {
            new CrashReportTask(this, throwable).run();
        } finally {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public static void writeReport(CrashReportHandler crashHandler, PrintWriter printWriter, Throwable th) {
        try {
            // Any failure here, such as the package lookup failing, is rethrown unchecked through
            // sneakyThrow, so callers need no throws clause.
            PackageInfo packageInfo = LiveApplication.appContext.getPackageManager().getPackageInfo(LiveApplication.appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Lines are written as "App version: name_code", for example "App version: 2.1_21",
            // followed by the OS release and SDK level, vendor, model, ABI, a blank line and the
            // stack trace.
            printWriter.print("App version: ");
            printWriter.print(packageInfo.versionName);
            printWriter.print('_');
            printWriter.println(packageInfo.versionCode);
            printWriter.print("OS Version: ");
            printWriter.print(Build.VERSION.RELEASE);
            printWriter.print("_");
            printWriter.println(Build.VERSION.SDK_INT);
            printWriter.print("Vendor: ");
            printWriter.println(Build.MANUFACTURER);
            printWriter.print("Model: ");
            printWriter.println(Build.MODEL);
            printWriter.print("CPU ABI : ");
            printWriter.println(Build.CPU_ABI);
            printWriter.println();
            th.printStackTrace(printWriter);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
