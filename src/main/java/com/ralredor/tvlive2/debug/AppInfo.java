/*
 * Supplies fixed package and version strings, plus configuration-derived values, to debug tooling
 * and lets it trigger a channel refresh.
 */
package com.ralredor.tvlive2.debug;

import app.core.PluginInvoker2;
import com.ralredor.tvlive2.app.LiveApplication;
import app.core.AppConfig;
import app.core.LiveChannelManager;

public class AppInfo {
	public static String getPackageName() {
		return "com.belviza.tvlive2";
	}

	public static String getAppVersionName() {
		return "2.13.3";
	}

	public static String getMarketChannel() {
		return AppConfig.getMarketChannel();
	}

	public static String getSpiderVersionName() {
		// Concatenating with an empty string turns the plugin version into text.
		return "" + PluginInvoker2.getPluginVersion(LiveApplication.appContext);
	}

	public static int updateChannel(){
		// The refresh is skipped while no data source is attached, and 0 is returned either way.
		if (LiveChannelManager.instance.dataSource != null) {
			LiveChannelManager.instance.dataSource.consoleRefresh();
		}
		return 0;

	}
	public static int updateSpider(){

		return 0;
	}
}
