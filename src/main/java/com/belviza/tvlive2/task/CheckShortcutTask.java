package com.belviza.tvlive2.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.belviza.base.log.Logger;
import com.belviza.base.task.BackgroundTask;
import com.belviza.base.util.PrefStore;

/**
 * Puts a shortcut of the app on the launcher's home screen, once ("SHORTCUT" of "CONFIG").
 */
public class CheckShortcutTask extends BackgroundTask {
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private final Context mContext;

    public CheckShortcutTask(Context context) {
        mContext = context;
    }

    @Override
    public void runInBackground() {
        PrefStore store = new PrefStore(mContext, "CONFIG", Context.MODE_MULTI_PROCESS);
        if (store.getBoolean("SHORTCUT", false)) {
            return;
        }
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch == null) {
            return;
        }
        ApplicationInfo info = mContext.getApplicationInfo();
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.loadLabel(mContext.getPackageManager()).toString());
        if (info.icon != 0) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(mContext, info.icon));
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra("duplicate", false);
        mContext.sendBroadcast(shortcut);
        store.putBoolean("SHORTCUT", true);
        Logger.debug("CheckShortcutTask", "shortcut requested");
    }
}
