/*
 * Sets up the process at start: onCreate keeps the instance in a static field, initialises
 * ScaleManager with the application context, and logs the Wi-Fi MAC, the Ethernet MAC and the
 * market channel from AppSettings.
 */
package com.belviza.tvlive2.app;

import com.belviza.base.log.Logger;
import com.belviza.base.util.NetworkUtils;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.settings.AppSettings;
import com.plugin.framework.PluginApplication;

public class LiveApplication extends PluginApplication {

	private static LiveApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ScaleManager.init(getApplicationContext());
		Logger.info("LiveApplication", "Wlan Mac : " + NetworkUtils.getWlanMac());
		Logger.info("LiveApplication", "Eth Mac : " + NetworkUtils.getEthMac());
		Logger.info("LiveApplication", "market channel: "
				+ AppSettings.getInstance(LiveApplication.this).getMarketChannel());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
