/*
 * Combines two update sources, the Bugly Beta upgrade info and the app's own update server, and
 * hands one of them to an UpgradeListener. checkUpdate clears the shared static state and starts
 * both lookups; whichever finishes second sees the other's flag set and calls notifyListener.
 * notifyListener prefers Bugly unless the server offers a higher versionCode. The other methods
 * decide whether an installed TV market app can deliver the update, open that market's detail
 * page, and apply a remind-later rule: shouldShowUpdate reads the version and time that
 * saveRemindState writes.
 */
package com.ralredor.tvcore.upgrade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralredor.tvcore.report.EventReporter;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.HttpUtils;
import com.ralredor.tvcore.util.PrefsHelper;
import com.ralredor.tvcore.net.ApiClient;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.core.UpdateCheckListener;
import app.core.UpdateCheckTask;
import app.core.UpdateInfo;
import app.core.UpdateRequest;

public class UpdateAgent {

	/**
	 * The results and completion flags of the current check are static, so a new checkUpdate call
	 * overwrites whatever a pending one has gathered.
	 */
	private static UpgradeInfo buglyUpgradeInfo;

	private static boolean buglyChecked = false;

	private static AppUpdateInfo serverUpdateInfo;

	private static boolean serverChecked = false;

	public static void checkUpdate(final Context context,
			boolean checkNow,
			final UpgradeListener listener) {
		// reset must run before either lookup starts. Otherwise a flag left true by a previous
		// check would let the first callback notify before the other source has answered.
		reset();
		BuglyController.scheduleCallback(new BuglyController.UpgradeCallback() {
			@Override
			public void onReady() {
				// A null here means Bugly offers nothing, and notifyListener treats it that way.
				buglyUpgradeInfo = Beta.getUpgradeInfo();
				buglyChecked = true;
				if (serverChecked) {
					notifyListener(listener);
				}
			}
		});

		requestServerUpdate(context, new UpdateCheckListener() {

			@Override
			public void onSuccess(UpdateInfo info) {
				// A null parse result (bad JSON or nonzero errcode) still counts as a finished
				// server check, so the Bugly side can still notify.
				if (info == null) {
					EventReporter.report(context, "update info is null");
				} else {
					// Results of any other UpdateInfo type are ignored, leaving serverUpdateInfo
					// null.
					if (info instanceof AppUpdateInfo) {
						serverUpdateInfo = (AppUpdateInfo)info;
					}
				}
				serverChecked = true;
				if (buglyChecked) {
					notifyListener(listener);
				}
			}

			@Override
			public void onError(Throwable e) {
				EventReporter.report(context, EventReporter.describe(e));
				// An error also marks the server as checked, so a Bugly result is still delivered.
				serverChecked = true;
				if (buglyChecked) {
					notifyListener(listener);
				}
			}

		}, checkNow);
	}

	private static void reset() {
		buglyUpgradeInfo = null;
		serverUpdateInfo = null;
		buglyChecked = false;
		serverChecked = false;
	}

	private static void notifyListener(UpgradeListener listener) {
		// Each call makes one listener callback, and none when the listener is null.
		// serverUpdateInfo is set even when its hasUpdate is false, so that flag is left for the
		// listener to check.
		if (buglyUpgradeInfo == null
				&& serverUpdateInfo == null) {
			if (listener != null) {
				listener.onNoUpdate();
			}
			return;
		}

		if (buglyUpgradeInfo != null) {
			if (serverUpdateInfo != null) {
				int buglyVersion = buglyUpgradeInfo.versionCode;
				int serverVersion = serverUpdateInfo.getVersionCode();
				Log.i("BuglyController", "bugly version: " + buglyVersion + ", server version: " + serverVersion);
				// Ties go to Bugly: with both sources at versionCode 12, onBuglyUpgrade is called;
				// with server 13 and Bugly 12, onAppUpdate is called.
				if (buglyVersion >= serverVersion) {
					if (listener != null) {
						listener.onBuglyUpgrade(buglyUpgradeInfo);
					}
				} else {
					if (listener != null) {
						listener.onAppUpdate(serverUpdateInfo);
					}
				}
			} else {
				if (listener != null) {
					listener.onBuglyUpgrade(buglyUpgradeInfo);
				}
			}
		} else {
			if (listener != null) {
				listener.onAppUpdate(serverUpdateInfo);
			}
		}
	}

	public static void requestServerUpdate(Context context,
			UpdateCheckListener listener,
			boolean checkNow) {

		String url = ApiClient.getInstance().getUpdateUrl();
		if (checkNow) {
			// checkNow sends check=1 as the query string.
			url += "?check=1";
		}

		UpdateRequest request = new UpdateRequest();
		// The parser needs the context to run shouldShowUpdate. UpdateCheckTask passes its parsed
		// result, or an error, to the listener.
		request.parser = new AppUpdateParser(context);
		request.url = url;
		request.headers = HttpUtils.buildHeaders(context);
		new UpdateCheckTask(listener).execute(new UpdateRequest[]{request});
	}

	public static boolean canUpdateByMarket(Context context,
			AppUpdateInfo updateInfo) {
		// The Dalsaria route is tried first. Both routes require the server's marketUpdate flag.
		return canUpdateViaDalsaria(context, updateInfo)
			|| canUpdateViaShafa(context, updateInfo);
	}

	public static boolean canUpdateViaDalsaria(Context context,
			AppUpdateInfo updateInfo) {
		// This route also needs the market URL from the reply, which openDalsariaDetail sends as
		// the "url" extra.
		return updateInfo.isMarketUpdate()
				&& isDalsariaMarketAvailable(context)
				&& !TextUtils.isEmpty(updateInfo.getDalsariaMarketUrl());
	}

	public static boolean canUpdateViaShafa(Context context,
			AppUpdateInfo updateInfo) {
		return updateInfo.isMarketUpdate()
				&& isShafaMarketAvailable(context);
	}

	/**
	 * com.dangbeimarket.action.act.detail
	 * url = dalsariaMarketUrl
	 * 跳转传入包名
	 */
	public static boolean isDalsariaMarketAvailable(Context context) {
		// Returns true only when the build's market channel matches, the package is installed and
		// it resolves an activity for the detail action.
		if ("dalsaria".equals(AppConfig.getMarketChannel())) {
			if (AppUtils.isInstalled(context, "com.dangbeimarket")) {
				Intent intent = new Intent();
				intent.setPackage("com.dangbeimarket");
				intent.setAction("com.dangbeimarket.action.act.detail");
				PackageManager pm = context.getPackageManager();
				if (intent.resolveActivity(pm) != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * com.shafa.market.modules.detail.AppDetailAct
	 * 跳转传入包名
	 */
	public static boolean isShafaMarketAvailable(Context context) {
		if ("shafa".equals(AppConfig.getMarketChannel())) {
			if (AppUtils.isInstalled(context, "com.shafa.market")) {
				Intent intent = new Intent();
				ComponentName cn = new ComponentName("com.shafa.market",
					"com.shafa.market.modules.detail.AppDetailAct");
				intent.setComponent(cn);
				PackageManager pm = context.getPackageManager();
				// Resolves the explicit detail activity; an empty result means it cannot be
				// launched.
				List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (infoList != null && infoList.size() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static void openDalsariaDetail(Context context, String dalsariaUrl) {
		Intent intent = new Intent();
		intent.setPackage("com.dangbeimarket");
		intent.setAction("com.dangbeimarket.action.act.detail");
		intent.putExtra("url", dalsariaUrl);
		intent.putExtra("transfer", context.getPackageName());
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openShafaDetail(Context context) {
		ComponentName comp = new ComponentName("com.shafa.market",
			"com.shafa.market.modules.detail.AppDetailAct");
		Intent intent = new Intent();
		// The market gets this app's package name under "pkg" so it can find the detail page.
		intent.putExtra("pkg", context.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(comp);
		context.startActivity(intent);
	}

	public static boolean shouldShowUpdate(Context context, AppUpdateInfo info) {

		// Forced updates skip the URL and remind-later checks.
		if (info.isForceUpdate()) {
			return true;
		}

		// A non-forced update without an http or https download URL is not shown.
		if (!URLUtil.isNetworkUrl(info.getUrl())) {
			return false;
		}

		PrefsHelper prefs = new PrefsHelper(context);
		// next_version_name holds the version the user postponed. A different non-blank version is
		// shown at once, whatever the reminder time.
		String nextVersion = prefs.getString("next_version_name").trim();
		if (!TextUtils.isEmpty(info.getVersion().trim())) {
			if (!TextUtils.equals(info.getVersion(), nextVersion)) {
				return true;
			}
		}

		// For the same version, the update is shown only after the stored time passes. A missing
		// or unparsable value leaves 0, so it shows.
		String nextTime = prefs.getString("remind_upgrade_time", "");
		long nextTimestamp = 0;
		try {
			if (!TextUtils.isEmpty(nextTime)) {
				nextTimestamp = Long.parseLong(nextTime);
			}
		} catch (NumberFormatException e) {
			Log.e("UpdateAgent", "", e);
		}
		boolean alertTime = System.currentTimeMillis() > nextTimestamp;
		return alertTime;
	}

	public static void saveRemindState(Context context, String version) {
		// The reminder falls on local midnight seven days ahead. Formatting and then reparsing
		// with yyyy-MM-dd drops the time of day, so a save at 15:30 on day D gives 00:00 on day
		// D+7.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 7);
		long timestamp = 0;
		try {
			timestamp = format.parse(format.format(c.getTime())).getTime();
		} catch (ParseException e) {
			Log.e("UpdateAgent", "", e);
		}
		PrefsHelper prefs = new PrefsHelper(context);
		// If parsing failed, the timestamp stays 0 and nothing is saved, so any earlier reminder
		// stays in place.
		if (timestamp > 0) {
			prefs.putString("remind_upgrade_time", timestamp + "");
			prefs.putString("next_version_name", version);
		}
	}

}
