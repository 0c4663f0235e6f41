/*
 * Holds the app's area and region lists as a process-wide singleton and answers lookups between
 * region codes, names and list positions. AreaLoadTask fills the lists through setAreas and
 * setRegions, and whichever call finds both lists non-empty asks the LocationAreaAgent to turn
 * stored place names into codes. setRegions also sorts a copy by code on a background task, and
 * getRegions returns that copy once it exists. The position-, code- and name-based lookups always
 * use the unsorted list.
 */
package com.ralredor.tvcore.area;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralredor.tvcore.config.AppConfig;
import com.ralredor.tvcore.entity.Area;
import com.ralredor.tvcore.entity.City;
import com.ralredor.tvcore.entity.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegionManager {

	private static RegionManager instance;
	private Context context;

	private String[] regionNames;
	private ArrayList<Region> regions;
	private ArrayList<Region> sortedRegions;
	private List<Area> areas;

	private LocationAreaAgent locationAgent;

	private RegionManager(Context context) {
		this.context = context;
		this.locationAgent = new LocationAreaAgent(this.context);
	}

	/**
	 * The context given on the first call is kept for the life of the instance; later arguments
	 * are ignored.
	 */
	public static RegionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RegionManager.class) {
				if (instance == null) {
					instance = new RegionManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 加载地区数据和当前地区
	 */
	public void loadAreas() {
		// 从asset中读取地区信息
		new AreaLoadTask(context).execute();

	}

	/**
	 * Starts an IP lookup and arms the recurring report timer.
	 */
	public void refreshLocation() {
		// 查询地区信息
		locationAgent.locateByTaobao();
		locationAgent.scheduleReport();
	}

	public boolean isReady() {
		return regions != null && regions.size() > 0 && areas != null && areas.size() > 0;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
		if (isReady()) {
			locationAgent.resolveLocation();
		}
	}

	public ArrayList<Region> getRegions() {
		if (sortedRegions != null && !sortedRegions.isEmpty()) {
			return sortedRegions;
		} else {
			return regions;
		}
	}

	public void setRegions(ArrayList<Region> regions) {
		if (regions != null && regions.size() > 0) {
			this.regions = regions;
			// regionNames follows the unsorted order, so index i here matches getRegionCode(i) and
			// indexOfRegionCode.
			regionNames = new String[this.regions.size()];
			for (int i = 0; i < this.regions.size(); i++) {
				Region region = this.regions.get(i);
				regionNames[i] = region.getName();
			}

			// 在后台按地区码排序一份副本
			new AsyncTask<ArrayList<Region>, Void, ArrayList<Region>>() {
				@Override
				protected void onPostExecute(ArrayList<Region> result) {
					storeResult(result);
				}

				@Override
				protected ArrayList<Region> doInBackground(ArrayList<Region>... params) {
					return sortCopy(params);
				}

				protected ArrayList<Region> sortCopy(ArrayList<Region>[] params) {
					ArrayList<Region> result = null;
					if (params != null && params.length > 0) {
						result = new ArrayList<Region>();
						result.addAll(params[0]);
						Collections.sort(result, new Comparator<Region>() {
							@Override
							public int compare(Region lhs, Region rhs) {
								return compareRegions(lhs, rhs);
							}

							public int compareRegions(Region lhs, Region rhs) {
								// Regions without a code sort first; the rest compare as strings,
								// so code "9" sorts after "10".
								if (TextUtils.isEmpty(lhs.getCode())) {
									return TextUtils.isEmpty(rhs.getCode()) ? 0 : -1;
								} else if (TextUtils.isEmpty(rhs.getCode())) {
									return 1;
								} else {
									return lhs.getCode().compareTo(rhs.getCode());
								}
							}
						});
					}
					return result;
				}

				protected void storeResult(ArrayList<Region> result) {
					// Runs on the main thread; until it does, getRegions keeps returning the
					// unsorted list.
					sortedRegions = result;
					super.onPostExecute(result);
				}
			}.execute(regions);

			// 解析定位地区
			if (isReady()) {
				locationAgent.resolveLocation();
			}

		}
	}

	public String getRegionCode(int position) {
		// Positions outside 0..size-1 give an empty string.
		return position >= 0 && position < regions.size() ? regions.get(position).getCode() : "";
	}

	public int indexOfRegionCode(String regionCode) {
		// Returns 0 both for no match and for an empty code, the same as a match at the first
		// position. Matching is case-sensitive, unlike findRegionByCode.
		int index = 0;
		if (!TextUtils.isEmpty(regionCode) && regions != null && regions.size() > 0) {
			for (int i = 0; i < regions.size(); i++) {
				Region region = regions.get(i);
				if (regionCode.equals(region.getCode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public String[] getRegionNames() {
		return regionNames;
	}

	public Region findRegionByCode(String regionCode) {
		if (!TextUtils.isEmpty(regionCode) && regions != null && regions.size() > 0) {
			for (Region region : regions) {
				if (regionCode.equalsIgnoreCase(region.getCode())) {
					return region;
				}
			}
		}
		return null;
	}

	/**
	 * 取设置中的默认地区
	 */
	public String getDefaultAreaCode() {
		// Prefers the user's chosen region, then the located one, then a fixed fallback code.
		String code = AppConfig.getInstance().getUserRegionCode();
		if (TextUtils.isEmpty(code)) {
			code = AppConfig.getInstance().getLocatedRegionCode();
		}
		// 如果用户没设置地区
		if (TextUtils.isEmpty(code)) {
			code = "110000";
		}
		return code;
	}

	public String getRegionCodeByName(String regionName) {
		String code = "";
		if (TextUtils.isEmpty(regionName)) {
			return code;
		}
		if (regions != null && regions.size() > 0) {
			for (Region region : regions) {
				// This is a substring match: the first region in list order whose name contains
				// the given text wins, so a short name can match a longer one.
				if (region.getName().contains(regionName)) {
					code = region.getCode();
					return code;
				}
			}
		}
		return code;
	}

	public String getAreaCodeByName(String countryName) {
		String code = "";
		if (TextUtils.isEmpty(countryName)) {
			return code;
		}
		if (areas != null && areas.size() > 0) {
			for (Area area : areas) {
				if (area.getName().contains(countryName)) {
					code = area.getCode();
					return code;
				}
			}
		}
		return code;
	}

	public String getCityCode(String cityName, String regionName) {
		String code = "";
		if (TextUtils.isEmpty(cityName)) {
			return code;
		}
		if (regions != null && regions.size() > 0) {
			for (Region region : regions) {
				// Only cities inside regions whose name contains regionName are searched. The
				// first city whose name contains cityName supplies the code, and an empty string
				// means no match.
				if (!region.getName().contains(regionName)) {
					continue;
				}
				if (region.getSub() == null || region.getSub().size() == 0) {
					continue;
				}
				for (City city : region.getSub()) {
					if (city.getName().contains(cityName)) {
						code = city.getCode();
						return code;
					}
				}
			}
		}
		return code;
	}
}
