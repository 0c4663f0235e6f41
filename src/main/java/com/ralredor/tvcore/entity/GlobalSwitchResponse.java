/*
 * Holds a set of remote switches and settings, almost all as String fields, with a getter and
 * setter for each instance field. Only demand_set and demand_play_record have initial values, both
 * the text "-1" built from DEMAND_RECORD_MAX_DEFAULT; every other field is null until set.
 * playerRefresh is the only list field. No member parses, checks or converts a value, so timeouts,
 * counts and switches reach callers as raw text.
 */
package com.ralredor.tvcore.entity;

import java.util.List;

public class GlobalSwitchResponse {
    /**
     * Log tag equal to the class name; nothing in this class reads it.
     */
    public static final String TAG = "GlobalSwitchResponse";

    /**
     * Serves only as the source of the "-1" text that demand_set and demand_play_record start
     * with.
     */
    public static final int DEMAND_RECORD_MAX_DEFAULT = -1;
    /**
     * demand_set : String
     * demand_play_record : String
     */
    public String changeData;

    public String changeType;

    public String changeDay;

    public String changeArea;

    public String importType;

    public String areaType;

    public String litiga_config;

    public String vod_config;

    /**
     * Starts as "-1" rather than null, so code that reads it before any set gets that text, and
     * parsing it yields -1.
     */
    public String demand_set = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);

    /**
     * Has the same "-1" starting value as demand_set, taken from the same constant.
     */
    public String demand_play_record = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);

    public String heatDSJReportPeriod;

    public String playFirst;

    public String firstTitle;

    public String secondTitle;

    public String menuConfig;

    public String timeShift;

    /**
     * Kept as text; nothing here checks that it holds a number, so a caller doing arithmetic must
     * parse it and handle null.
     */
    public String customChannelStreamCount;
    public String customStreamPrivilegeSwitch;
    /**
     * 缓存循环的次数
     */
    public String bufferRepeatTimes;
    /**
     * 播放加载超时缓存的执行次数
     */
    public String loadingRepeatTimes;
    /**
     * 流播放超时的时间
     */
    public String streamBufferTimeout;
    /**
     * 流播放加载超时的时间
     */
    public String streamLoadingTimeout;

    public String contractUsContent;

    public String wbSwitch;

    /**
     * launchSafeConfig and playSafeConfig are separate strings with no link between them in this
     * class.
     */
    public String launchSafeConfig;
    public String playSafeConfig;
    /**
     * dsj 心跳开关
     */
    public String dsjHeartbeatSwitch;

    /**
     * injectSwitch and injectDefaultSwitch are stored independently, and nothing here falls back
     * from one to the other.
     */
    public String injectSwitch;
    public String injectDefaultSwitch;
    /**
     * 是否显示金币提示
     */
    public String coinTipConfig;
    /**
     * 搜索配置：获取分享码的获取地址
     */
    public String searchShareCodeUrl;
    /**
     * 菜单栏会员中心的icon，未点击状态
     */
    public String menuMemberCenterNormal;
    /**
     * 菜单栏会员中心的icon，已点击状态
     */
    public String menuMemberCenterSelected;

    public String voiceTipUrl;

    /**
     * Stored as a String like the rest, so any numeric use needs parsing and must cope with null.
     */
    public String serCodeProbability;

    public String glideMemoryCache;

    public String newCustomChannelShowType;


    public String bigDataCacheReportType;

    /**
     * The only collection field; it stays null until setPlayerRefresh is called, because no empty
     * list is created.
     */
    public List<String> playerRefresh;



    /**
     * Returns null when the value was never set; the same holds for every getter here except the
     * two demand getters.
     */
    public String getChangeData() {
        return changeData;
    }

    public void setChangeData(String changeData) {
        this.changeData = changeData;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeDay() {
        return changeDay;
    }

    public void setChangeDay(String changeDay) {
        this.changeDay = changeDay;
    }

    public String getChangeArea() {
        return changeArea;
    }

    public void setChangeArea(String changeArea) {
        this.changeArea = changeArea;
    }

    public String getImportType() {
        return importType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getLitiga_config() {
        return litiga_config;
    }

    public void setLitiga_config(String litiga_config) {
        this.litiga_config = litiga_config;
    }

    public String getVod_config() {
        return vod_config;
    }

    public void setVod_config(String vod_config) {
        this.vod_config = vod_config;
    }

    /**
     * Returns "-1" until a setter replaces it.
     */
    public String getDemand_set() {
        return demand_set;
    }

    /**
     * Accepts any text, including null, which discards the "-1" default.
     */
    public void setDemand_set(String demand_set) {
        this.demand_set = demand_set;
    }

    public String getDemand_play_record() {
        return demand_play_record;
    }

    public void setDemand_play_record(String demand_play_record) {
        this.demand_play_record = demand_play_record;
    }

    public String getHeatDSJReportPeriod() {
        return heatDSJReportPeriod;
    }

    public void setHeatDSJReportPeriod(String heatDSJReportPeriod) {
        this.heatDSJReportPeriod = heatDSJReportPeriod;
    }

    public String getPlayFirst() {
        return playFirst;
    }

    public void setPlayFirst(String playFirst) {
        this.playFirst = playFirst;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getMenuConfig() {
        return menuConfig;
    }

    public void setMenuConfig(String menuConfig) {
        this.menuConfig = menuConfig;
    }

    public String getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(String timeShift) {
        this.timeShift = timeShift;
    }

    public String getCustomChannelStreamCount() {
        return customChannelStreamCount;
    }

    public void setCustomChannelStreamCount(String customChannelStreamCount) {
        this.customChannelStreamCount = customChannelStreamCount;
    }

    public String getCustomStreamPrivilegeSwitch() {
        return customStreamPrivilegeSwitch;
    }

    public void setCustomStreamPrivilegeSwitch(String customStreamPrivilegeSwitch) {
        this.customStreamPrivilegeSwitch = customStreamPrivilegeSwitch;
    }

    /**
     * Returns the raw repeat-count text, leaving any conversion to the caller.
     */
    public String getBufferRepeatTimes() {
        return bufferRepeatTimes;
    }

    public void setBufferRepeatTimes(String bufferRepeatTimes) {
        this.bufferRepeatTimes = bufferRepeatTimes;
    }

    public String getLoadingRepeatTimes() {
        return loadingRepeatTimes;
    }

    public void setLoadingRepeatTimes(String loadingRepeatTimes) {
        this.loadingRepeatTimes = loadingRepeatTimes;
    }

    /**
     * Returns the timeout as raw text; this class attaches no unit to it.
     */
    public String getStreamBufferTimeout() {
        return streamBufferTimeout;
    }

    public void setStreamBufferTimeout(String streamBufferTimeout) {
        this.streamBufferTimeout = streamBufferTimeout;
    }

    public String getStreamLoadingTimeout() {
        return streamLoadingTimeout;
    }

    public void setStreamLoadingTimeout(String streamLoadingTimeout) {
        this.streamLoadingTimeout = streamLoadingTimeout;
    }

    public String getContractUsContent() {
        return contractUsContent;
    }

    public void setContractUsContent(String contractUsContent) {
        this.contractUsContent = contractUsContent;
    }

    public String getWbSwitch() {
        return wbSwitch;
    }

    public void setWbSwitch(String wbSwitch) {
        this.wbSwitch = wbSwitch;
    }

    public String getLaunchSafeConfig() {
        return launchSafeConfig;
    }

    public void setLaunchSafeConfig(String launchSafeConfig) {
        this.launchSafeConfig = launchSafeConfig;
    }

    public String getPlaySafeConfig() {
        return playSafeConfig;
    }

    public void setPlaySafeConfig(String playSafeConfig) {
        this.playSafeConfig = playSafeConfig;
    }

    /**
     * Returns the switch text unchanged; this class does not define which values mean on or off.
     */
    public String getDsjHeartbeatSwitch() {
        return dsjHeartbeatSwitch;
    }

    public void setDsjHeartbeatSwitch(String dsjHeartbeatSwitch) {
        this.dsjHeartbeatSwitch = dsjHeartbeatSwitch;
    }

    public String getInjectSwitch() {
        return injectSwitch;
    }

    public void setInjectSwitch(String injectSwitch) {
        this.injectSwitch = injectSwitch;
    }

    public String getInjectDefaultSwitch() {
        return injectDefaultSwitch;
    }

    public void setInjectDefaultSwitch(String injectDefaultSwitch) {
        this.injectDefaultSwitch = injectDefaultSwitch;
    }

    public String getCoinTipConfig() {
        return coinTipConfig;
    }

    public void setCoinTipConfig(String coinTipConfig) {
        this.coinTipConfig = coinTipConfig;
    }


    public String getSearchShareCodeUrl() {
        return searchShareCodeUrl;
    }

    public void setSearchShareCodeUrl(String searchShareCodeUrl) {
        this.searchShareCodeUrl = searchShareCodeUrl;
    }

    public String getMenuMemberCenterNormal() {
        return menuMemberCenterNormal;
    }

    public void setMenuMemberCenterNormal(String menuMemberCenterNormal) {
        this.menuMemberCenterNormal = menuMemberCenterNormal;
    }

    public String getMenuMemberCenterSelected() {
        return menuMemberCenterSelected;
    }

    public void setMenuMemberCenterSelected(String menuMemberCenterSelected) {
        this.menuMemberCenterSelected = menuMemberCenterSelected;
    }

    public String getVoiceTipUrl() {
        return voiceTipUrl;
    }

    public void setVoiceTipUrl(String voiceTipUrl) {
        this.voiceTipUrl = voiceTipUrl;
    }

    public String getSerCodeProbability() {
        return serCodeProbability;
    }

    public void setSerCodeProbability(String serCodeProbability) {
        this.serCodeProbability = serCodeProbability;
    }

    /**
     * Returns raw text, with no boolean or number derived from it here.
     */
    public String getGlideMemoryCache() {
        return glideMemoryCache;
    }

    public void setGlideMemoryCache(String glideMemoryCache) {
        this.glideMemoryCache = glideMemoryCache;
    }

    public String getNewCustomChannelShowType() {
        return newCustomChannelShowType;
    }

    public void setNewCustomChannelShowType(String newCustomChannelShowType) {
        this.newCustomChannelShowType = newCustomChannelShowType;
    }

    public String getBigDataCacheReportType() {
        return bigDataCacheReportType;
    }

    public void setBigDataCacheReportType(String bigDataCacheReportType) {
        this.bigDataCacheReportType = bigDataCacheReportType;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * object.
     */
    public List<String> getPlayerRefresh() {
        return playerRefresh;
    }

    /**
     * Keeps the given reference and allows null.
     */
    public void setPlayerRefresh(List<String> playerRefresh) {
        this.playerRefresh = playerRefresh;
    }
}
