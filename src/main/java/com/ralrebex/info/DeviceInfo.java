/*
 * Static facade that forwards each device query to SystemInfo, AppInfo or NetworkInfo and returns
 * the result unchanged, adding no caching or checks of its own. SystemInfo covers build and
 * hardware properties, screen, storage, memory and uptime. AppInfo covers installed applications.
 * NetworkInfo covers the SIM operator, MAC address, process list, IP information and network
 * properties. RequestAdTask reads vendor, model, Android id, OS version, screen size, MAC address
 * and IP info from here when it builds an ad request.
 */
package com.ralrebex.info;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;

public class DeviceInfo{
    public static String getVendor(){
        return SystemInfo.getVendor();
    }

    public static String getBrand(){
        return SystemInfo.getBrand();
    }

    public static String getKernelVersion() {
        return SystemInfo.getKernelVersion();
    }

    public static String getModel(){
        return SystemInfo.getModel();
    }

    public static String getAndroidId(Context context){
        return SystemInfo.getAndroidId(context);
    }

    public static String getWifiName(Context context){
        return SystemInfo.getWifiName(context);
    }

    public static String getOsVersion(){
        return SystemInfo.getOsVersion();
    }

    public static String getSystemProperty(String key){
        return SystemInfo.getSystemProperty(key);
    }

    public static int getCpuCount(){
        return SystemInfo.getCpuCount();
    }

    public static int getDpi(){
        return SystemInfo.getDpi();
    }

    public static int getScreenHeight(){
        return SystemInfo.getScreenHeight();
    }

    public static int getScreenWidth(){
        return SystemInfo.getScreenWidth();
    }

    public static String getBuildProperty(String key){
        return SystemInfo.getBuildProperty(key);
    }

    public static long getTotalStorage(Context context){
        return SystemInfo.getTotalStorage(context);
    }

    public static long getFreeStorage(Context context){
        return SystemInfo.getFreeStorage(context);
    }

    public static long getTotalMemory(Context context){
        return SystemInfo.getTotalMemory(context);
    }

    public static long getFreeMemory(Context context){
        return SystemInfo.getFreeMemory(context);
    }

    public static long getUptime(Context context){
        return SystemInfo.getUptime(context);
    }

    public static long getBootTime(Context context){
        return SystemInfo.getBootTime(context);
    }

    /**
     * RequestAdTask reads indexes 0 and 1 of this array without checking its length, so it relies
     * on at least two entries.
     */
    public static int[] getScreenSize(Context context){
        return SystemInfo.getScreenSize(context);
    }

    public static String getCpuModel(){
        return SystemInfo.getCpuModel();
    }

    public static JSONArray getInstalledApps(Context context){
        return AppInfo.getInstalledApps(context);
    }

    public static JSONArray getAppList(Context context, int maxCount){
        return AppInfo.getAppList(context, maxCount);
    }

    public static int getAppCount(Context context){
        return AppInfo.getAppCount(context);
    }

    public static String getSimOperator(Context context){
        return NetworkInfo.getSimOperator(context);
    }

    public static String getMacAddress(){
        return NetworkInfo.getMacAddress();
    }

    public static JSONArray getProcessList(Context context) {
        return NetworkInfo.getProcessList(context);
    }

    /**
     * RequestAdTask dereferences this map directly and sends only its "ip" entry, so a null map
     * makes that request fail.
     */
    public static Map<String, String> getIpInfo(Context context){
        return NetworkInfo.getIpInfo(context);
    }

    public static String getNetworkProperty(String key){
        return NetworkInfo.getNetworkProperty(key);
    }

    public static JSONArray getNetworkInfos(Context context){
        return NetworkInfo.getNetworkInfos(context);
    }

    public static String getSerialNumber(){
        return SystemInfo.getSerialNumber();
    }

    public static String getBuildId(){
        return SystemInfo.getBuildId();
    }
}
