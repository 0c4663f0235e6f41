/*
 * Determines the device's location codes and stores them in AppConfig. locateByTaobao queries an
 * IP-lookup service on a new thread and, on a usable reply, writes the country, region and city
 * codes and the ISP details at once. sinaCallback instead keeps country, province and city names,
 * which resolveLocation later turns into codes through RegionManager once its lists are loaded.
 * Lookup outcomes are recorded as tracking events, with value 0 for success and 1 for failure.
 */
package com.ralredor.tvcore.area;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.core.Logger2;
import com.ralredor.tvcore.config.AppConfig;
import com.ralredor.tvcore.entity.AddressResponseSina;
import com.ralredor.tvcore.entity.AddressResponseTaobao;
import com.ralredor.tvcore.entity.CountryDataEntity;
import com.ralredor.tvcore.entity.ISPInfo;
import com.ralredor.tvcore.net.JsonUtil;
import app.core.UserDefinedUtils;
import app.core.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class LocationAreaAgent {
	private Context context;
	private ReportHandler reportHandler;

	/**
	 * These names are kept between a successful sinaCallback and the next resolveLocation, which
	 * clears them after use.
	 */
	private String regionName;
	private String countryName;
	private String cityName;

	// 保存新浪接口返回的国家、省份、城市名称
	LookupCallback<AddressResponseSina> sinaCallback = new LookupCallback<AddressResponseSina>() {
		@Override
		public void onFailure() {
		}

		@Override
		public void onSuccess(AddressResponseSina result) {
			// At least one of city, country or province must be non-empty. The names are then
			// copied both to AppConfig and to the fields that resolveLocation reads.
			if (result != null && (!TextUtils.isEmpty(result.getCity()) || !TextUtils.isEmpty(result.getCountry())
					|| !TextUtils.isEmpty(result.getProvince()))) {
				AppConfig appConfig = AppConfig.getInstance();
				appConfig.setCountryName(result.getCountry());
				appConfig.setProvinceName(result.getProvince());
				appConfig.setCityName(result.getCity());
				countryName = result.getCountry();
				regionName = result.getProvince();
				cityName = result.getCity();
			}
		}
	};

	public LocationAreaAgent(Context context) {
		super();
		this.context = context;
		this.reportHandler = new ReportHandler();
	}

	public void locateByTaobao() {
		fetchTaobaoInfo(new LookupCallback<AddressResponseTaobao>() {
			@Override
			public void onSuccess(AddressResponseTaobao result) {
				// Both callbacks run on the lookup's worker thread, not the main thread, so the
				// AppConfig writes below happen there.
				if (result != null && result.getData() != null) {
					Logger2.i("LocationAreaAgent", "taobao success");
					UserDefinedUtils.trackEventWithValue(context, "taobao_get_area_result", String.valueOf(0));

					CountryDataEntity country = result.getData();
					if (country != null) {
						// 记录定位的地区码
						saveLocationCodes(country.getCountry_id(), country.getRegion_id(), country.getCity_id());
						saveIspInfo(country);
					}
				} else {
					UserDefinedUtils.trackEventWithValue(context, "taobao_get_area_result", String.valueOf(1));
					Logger2.i("LocationAreaAgent", "tapobao get ip info : null");
				}
			}

			@Override
			public void onFailure() {
				UserDefinedUtils.trackEventWithValue(context, "taobao_get_area_result", String.valueOf(1));
				Logger2.i("LocationAreaAgent", "taobao ip info error: ");
			}
		});
	}

	public void scheduleReport() {
		Logger2.i("LocationAreaAgent", "updateReportAreaInfo");
		// Removing a pending message 1 first keeps at most one report queued, however often this
		// is called. handleMessage calls back here, so each delivery logs and re-arms the 180000
		// ms (three-minute) delay.
		reportHandler.removeMessages(1);
		reportHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
	}

	private void fetchTaobaoInfo(LookupCallback callback) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> extParams = new HashMap<String, String>();
				extParams.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like Gecko");
				String url = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
				// The request carries a fixed User-Agent header. An empty or unparsable response
				// becomes null in parseJson and is reported through onFailure.
				String content = HttpUtils.httpGet(url, extParams);
				Logger2.i("LocationAreaAgent", "taobao content:" + content);
				AddressResponseTaobao response = parseJson(AddressResponseTaobao.class, content);
				if (response == null) {
					callback.onFailure();
				} else {
					callback.onSuccess(response);
				}
			}
		}).start();
	}

	private <T> T parseJson(Class<T> type, String content) {
		T response = null;
		// Null or empty content skips parsing and returns null; a parse exception is logged and
		// also yields null.
		if (!TextUtils.isEmpty(content)) {
			try {
				response = JsonUtil.fromJson(content, type);
			} catch (Exception e) {
				Logger2.e("LocationAreaAgent", "", e);
			}
		}
		return response;
	}

	public void resolveLocation() {
		// Does nothing until both the country and region names are known. The city name may be
		// empty, in which case getCityCode yields an empty code.
		if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(regionName)) {
			return;
		}
		String countryCode = RegionManager.getInstance(context).getAreaCodeByName(countryName);
		String regionCode = RegionManager.getInstance(context).getRegionCodeByName(regionName);
		String cityCode = RegionManager.getInstance(context).getCityCode(cityName, regionName);
		saveLocationCodes(countryCode, regionCode, cityCode);

		// Clearing the names makes each received set of names resolve only once, even though both
		// setAreas and setRegions may call here.
		regionName = null;
		countryName = null;
		cityName = null;
	}

	private void saveIspInfo(CountryDataEntity country) {
		if (country != null) {
			ISPInfo ispInfo = new ISPInfo();
			ispInfo.setCity(country.getCity());
			ispInfo.setCity_id(country.getCity_id());
			ispInfo.setRegion(country.getRegion());
			ispInfo.setRegion_id(country.getRegion_id());
			ispInfo.setIsp(country.getIsp());
			ispInfo.setIsp_id(country.getIsp_id());
			AppConfig.getInstance().setIspInfo(JSON.toJSONString(ispInfo));
		}
	}

	private void saveLocationCodes(String countryCode, String regionCode, String cityCode) {
		// 记录定位的地区码
		AppConfig appConfig = AppConfig.getInstance();
		appConfig.setLocatedCountryCode(countryCode);
		appConfig.setLocatedRegionCode(regionCode);
		appConfig.setLocatedCityCode(cityCode);
	}

	interface LookupCallback<T> {
		void onSuccess(T result);

		void onFailure();
	}

	public class ReportHandler extends Handler {
		ReportHandler() {
			// Bound to the main looper, so scheduled messages are handled on the UI thread
			// whatever thread created the agent.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				scheduleReport();
				break;
			}
			default: {
				break;
			}
			}
		}
	}
}
