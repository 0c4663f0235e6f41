package app.core;

import android.content.Intent;

/**
 * Called when the SCE update check is over: loads and starts the engine, then tells the app's
 * SceManager by the ready broadcast (sce_flag = this package), also when the start failed, so that
 * the splash is not left waiting.
 */
public class SceProgressCallback {
    public final SceServiceHelper helper;

    public SceProgressCallback(SceServiceHelper helper) {
        this.helper = helper;
    }

    public void onComplete(int result) {
        SceLog.info("[ServiceHelper.checkSceUpgrade] sce upgrade complete: " + result);
        try {
            long handle = helper.loadLibrary();
            SceLog.info("[ServiceHelper.startSce] service handle: " + handle + ", version: " + helper.versionName);
        } catch (Exception e) {
            SceLog.error("[ServiceHelper.startSce] " + e.toString());
        }
        helper.context.sendBroadcast(new Intent("com.lansario.sce.action.sce_ready")
                .putExtra("sce_flag", helper.context.getPackageName()));
        SceLog.info("[ServiceHelper.startSce] sce init spend total time: " + (System.currentTimeMillis() - helper.startTime));
    }
}
