/*
 * Sets up the Bugly crash-report and upgrade SDK and keeps two static flags, initDone and
 * upgradeDone, that other code sets. scheduleCallback starts a background thread that waits up to
 * 5 seconds for initDone to become true and then posts the callback to mainHandler. The flag
 * changes only through setInitDone, so the code that finishes initialization must call it, or the
 * callback runs only after the timeout.
 */
package com.ralredor.tvcore.upgrade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.core.AppConfig;
import app.core.AppUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyController {

	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that first loads
	 * this class, so scheduleCallback runs callbacks on that thread.
	 */
	private static Handler mainHandler = new Handler();

	private static boolean initDone = false;
	
	public static boolean isInitDone() {
		return initDone;
	}

	public static void setInitDone(boolean initDone) {
		BuglyController.initDone = initDone;
	}
	
	private static boolean upgradeDone = false;

	public static boolean isUpgradeDone() {
		return upgradeDone;
	}

	public static void setUpgradeDone(boolean upgradeDone) {
		BuglyController.upgradeDone = upgradeDone;
	}

	public static void initBugly(Context context, String appId, boolean debug) {
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash upload is on only in the process whose name equals the package name; the app's
		// other processes do not upload.
		strategy.setUploadProcess(context.getPackageName().equals(AppUtils.getCurrentProcessName()));
		strategy.setAppChannel(AppConfig.getMarketChannel());
		Beta.autoInit = true;
		Beta.autoCheckUpgrade = true;
		Beta.autoDownloadOnWifi = false;
		Beta.enableHotfix = false;// 关闭热更新
		Beta.autoInstallApk = false;
		Beta.initDelay = 1000;
		Bugly.init(context.getApplicationContext(), appId, debug, strategy);
	}

	public static void scheduleCallback(
			final UpgradeCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				// wait up to 5 seconds for Bugly to finish initializing
				while(System.currentTimeMillis() - startTime <= 5000 && !BuglyController.isInitDone()) {

				}
				Log.i("BuglyController", "consume time: " + (System.currentTimeMillis() - startTime));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							// A null callback is allowed; the wait still runs but nothing is
							// called.
							callback.onReady();
						}
					}
				});
			}
		}).start();
	}
	
	public interface UpgradeCallback {
		
		void onReady();
		
	}

}
