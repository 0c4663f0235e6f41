package core;

import android.content.Context;
import android.os.SystemClock;

import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import app.core.UpdateCheckListener;
import app.core.UpdateCheckTask;
import app.core.UpdateInfo;
import app.core.UpdateRequest;

/**
 * Starts the app's parts for the newer screen (the contexts the helpers read) and checks for an
 * update of the app (at most once a day, see the screen's checkUpgrade).
 */
public class AppInitializer {
    public static long lastCheckTime;
    public static boolean initialized;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        AppConstants.appContext = app;
        AppGlobals.context = app;
        if (app instanceof android.app.Application) {
            AppProvider.application = (android.app.Application) app;
        }
        common.AppContextHolder.context = app;
        initialized = true;
    }

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * Asks the update server whether there is a newer version; the callback hears of it.
     */
    public static boolean checkUpdate(Context context, final UpgradeCallback callback) {
        lastCheckTime = SystemClock.uptimeMillis();
        com.ralredor.tvcore.upgrade.UpdateAgent.requestServerUpdate(context, new UpdateCheckListener() {
            @Override
            public void onSuccess(UpdateInfo info) {
                if (info instanceof AppUpdateInfo) {
                    callback.onUpdateAvailable((AppUpdateInfo) info);
                } else {
                    callback.onFailed("no update");
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onFailed(String.valueOf(error));
            }
        }, false);
        return true;
    }
}
