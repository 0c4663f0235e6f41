package com.ralredor.tvlive2.debug;

import com.ralredor.spider.core.SpiderInfo;
import com.ralredor.tvlive2.app.LiveApplication;
import com.ralredor.tvcore.util.AppConfig;
import com.ralredor.tvcore.live.ChannelRepository;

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
		return "" + SpiderInfo.getVersion(LiveApplication.getInstance());
	}

	public static int updateChannel(){
		ChannelRepository.getInstance().updateChannels();
		return 0;

	}
	public static int updateSpider(){

		return 0;
	}
}
