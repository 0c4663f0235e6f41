package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Clears the boot ad configuration and the cache in the background,
 * then kills all processes of the app.
 */
public class BootAdCleanupTask extends SafeAsyncTask2 {
    public final BaseSplashPresenter owner;

    public BootAdCleanupTask(BaseSplashPresenter owner) {
        this.owner = owner;
    }

    @Override
    public Object doInBackgroundSafely() {
        owner.context.getSharedPreferences("BOOT_AD_CONFIG", Context.MODE_PRIVATE).edit().clear().apply();
        CacheCleaner.getInstance(owner.context).clearAllCaches();
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object o) {
        Context appContext = owner.host.getContext();
        // Flushes logs now, because every process of the app is killed below and unflushed entries
        // would be lost.
        NetLogUtils.flushLog();

        int pid = Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");

            // Kill the app's other processes first; this process is killed last.
            for (ActivityManager.RunningAppProcessInfo mProcess : activityManager.getRunningAppProcesses()) {
                // Matching by contains also catches the app's named subprocesses, such as
                // "pkg:remote".
                if (mProcess.processName.contains(appContext.getPackageName()) && mProcess.pid != pid) {
                    Process.killProcess(mProcess.pid);
                }
            }
        } catch (Throwable ig) {
            ig.printStackTrace();
        } finally {
            // Runs even if the lookup or loop throws, so this process always ends.
            Process.killProcess(pid);
        }

        super.onPostExecuteSafely(o);
    }
}
