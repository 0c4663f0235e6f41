package com.ralredor.tvcore.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppConfigManager;
import app.core.AppUtils;

/**
 * The app's location and start settings, kept in the "CONFIG" preferences of the application:
 * the located country / region / city (codes and names), the ISP, the region the user chose and
 * what plays at start. The server clock offset is AppConfigManager's.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppUtils.appContext.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
    }

    /** Offset of the server clock from the device clock, ms. */
    public static long getTimeOffset() {
        return AppConfigManager.instance.getDiffServerTime();
    }

    /** 1: start with the favourite channels. */
    public int getStartupMode() {
        return prefs().getInt("startup_mode", 0);
    }

    public String getUserRegionCode() {
        return prefs().getString("user_region_code", "");
    }

    public String getLocatedRegionCode() {
        return prefs().getString("located_region_code", "");
    }

    public void setLocatedCountryCode(String code) {
        prefs().edit().putString("located_country_code", code).apply();
    }

    public void setLocatedRegionCode(String code) {
        prefs().edit().putString("located_region_code", code).apply();
    }

    public void setLocatedCityCode(String code) {
        prefs().edit().putString("located_city_code", code).apply();
    }

    public void setCountryName(String name) {
        prefs().edit().putString("country_name", name).apply();
    }

    public void setProvinceName(String name) {
        prefs().edit().putString("province_name", name).apply();
    }

    public void setCityName(String name) {
        prefs().edit().putString("city_name", name).apply();
    }

    /** The ISP info as JSON. */
    public void setIspInfo(String json) {
        prefs().edit().putString("isp_info", json).apply();
    }

    /** Whether other apps may take the stream config (StreamProvider, "provide_stream"). */
    public boolean isProvidingStream() {
        return prefs().getBoolean("provide_stream", false);
    }

    public boolean canProvideStream() {
        return isProvidingStream();
    }

    public void setProvideStream(boolean provide) {
        prefs().edit().putBoolean("provide_stream", provide).apply();
    }
}
