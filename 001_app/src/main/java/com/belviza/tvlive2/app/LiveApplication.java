package com.belviza.tvlive2.app;

import com.belviza.base.log.Logger;
import com.belviza.base.util.MacUtils;
import com.belviza.scaleview.ScaleHelper;
import com.belviza.tvlive2.config.AppSettings;
import com.plugin.framework.PluginApplication;

public class LiveApplication extends PluginApplication {

	private static LiveApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other step of onCreate runs.
		instance = this;

		// Initialized here so it is ready before any activity is created.
		ScaleHelper.init(getApplicationContext());
		Logger.info("LiveApplication", "Wlan Mac : " + MacUtils.getWlanMac());
		Logger.info("LiveApplication", "Eth Mac : " + MacUtils.getEthMac());
		Logger.info("LiveApplication", "market channel: "
				+ AppSettings.getInstance(LiveApplication.this).getMarketChannel());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
