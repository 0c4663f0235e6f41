/*
 * Carries the switch_config response values as plain Strings, with a getter and setter for each
 * field. Nothing here parses or checks them; GlobalSwitchConfig parses numbers such as timeouts
 * and counts later, from the copies it stores. Only the two demand fields start with a value, and
 * every other field stays null until a setter runs.
 */
package com.belviza.tvlive2.entity;

public class GlobalSwitchResponse {
    private static final String TAG = "GlobalSwitchResponse";
    /**
     * Numeric -1; the demand fields hold its String form "-1", not an int.
     */
    public static final int DEMAND_RECORD_MAX_DEFAULT = -1;
    /**
     * A whole number as text. GlobalSwitchConfig multiplies it by 60 when read, so "2" becomes
     * 120.
     */
    private String lunboTimeshiftLength;
    /**
     * Stored under push_stream, where "1" and "2" are the values GlobalSwitchConfig tests.
     */
    private String litiga_config;
    /**
     * Stored under the vod_switch key.
     */
    private String vod_config;
    /**
     * Stays "-1" unless a setter or the deserializer replaces it; stored under vod_set_max.
     */
    private String demand_set = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);
    /**
     * Same default as demand_set; stored under vod_play_record_max.
     */
    private String demand_play_record = String.valueOf(DEMAND_RECORD_MAX_DEFAULT);
    private String searchShareCodeUrl;
    /**
     * Integer text; an empty or unparseable value makes GlobalSwitchConfig use 15.
     */
    private String heatDSJReportPeriod;
    /**
     * "1" and "2" are the values GlobalSwitchConfig checks; an unset stored value reads as "2".
     */
    private String customChannelShowType;
    /**
     * Only "1" counts as on. It also decides whether GlobalSwitchConfig starts UgcManager after a
     * fetch.
     */
    private String injectSwitch;
    private String injectDefaultSwitch;
    /**
     * Integer text, read as 0 when missing or unparseable.
     */
    private String serCodeProbability;
    /**
     * Compared as text with the slot type passed to isImportType.
     */
    private String importType;
    /**
     * Integer text; unparseable values read as 15.
     */
    private String customChannelStreamCount;
    /**
     * Compared as text with the caller's value; unset reads as "1".
     */
    private String dsjHeartbeatSwitch;
    /**
     * Integer text, read with a fallback of 10000.
     */
    private String streamBufferTimeout;
    /**
     * Integer text, read with a fallback of 10000.
     */
    private String streamLoadingTimeout;
    /**
     * Only "1" counts as on, and an unset value reads as on.
     */
    private String customStreamPrivilegeSwitch;
    /**
     * Integer text, read with a fallback of 5.
     */
    private String bigDataCacheReportType;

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

    public String getLunboTimeshiftLength() {
        return lunboTimeshiftLength;
    }

    public void setLunboTimeshiftLength(String lunboTimeshiftLength) {
        this.lunboTimeshiftLength = lunboTimeshiftLength;
    }

    public String getSearchShareCodeUrl() {
        return searchShareCodeUrl;
    }

    public void setSearchShareCodeUrl(String searchShareCodeUrl) {
        this.searchShareCodeUrl = searchShareCodeUrl;
    }

    public String getHeatDSJReportPeriod() {
        return heatDSJReportPeriod;
    }

    public void setHeatDSJReportPeriod(String heatDSJReportPeriod) {
        this.heatDSJReportPeriod = heatDSJReportPeriod;
    }

    public String getCustomChannelShowType() {
        return customChannelShowType;
    }

    public void setCustomChannelShowType(String customChannelShowType) {
        this.customChannelShowType = customChannelShowType;
    }

    public String getDemand_set() {
        return demand_set;
    }

    public void setDemand_set(String demand_set) {
        this.demand_set = demand_set;
    }

    public String getDemand_play_record() {
        return demand_play_record;
    }

    public void setDemand_play_record(String demand_play_record) {
        this.demand_play_record = demand_play_record;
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

    public String getSerCodeProbability() {
        return serCodeProbability;
    }

    public void setSerCodeProbability(String serCodeProbability) {
        this.serCodeProbability = serCodeProbability;
    }

    public String getImportType() {
        return importType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public String getCustomChannelStreamCount() {
        return customChannelStreamCount;
    }

    public void setCustomChannelStreamCount(String customChannelStreamCount) {
        this.customChannelStreamCount = customChannelStreamCount;
    }

    public String getDsjHeartbeatSwitch() {
        return dsjHeartbeatSwitch;
    }

    public void setDsjHeartbeatSwitch(String dsjHeartbeatSwitch) {
        this.dsjHeartbeatSwitch = dsjHeartbeatSwitch;
    }

    public String getStreamLoadingTimeout() {
        return streamLoadingTimeout;
    }

    public void setStreamLoadingTimeout(String streamLoadingTimeout) {
        this.streamLoadingTimeout = streamLoadingTimeout;
    }

    public String getStreamBufferTimeout() {
        return streamBufferTimeout;
    }

    public void setStreamBufferTimeout(String streamBufferTimeout) {
        this.streamBufferTimeout = streamBufferTimeout;
    }

    public String getCustomStreamPrivilegeSwitch() {
        return customStreamPrivilegeSwitch;
    }

    public void setCustomStreamPrivilegeSwitch(String customStreamPrivilegeSwitch) {
        this.customStreamPrivilegeSwitch = customStreamPrivilegeSwitch;
    }

    public String getBigDataCacheReportType() {
        return bigDataCacheReportType;
    }

    public void setBigDataCacheReportType(String bigDataCacheReportType) {
        this.bigDataCacheReportType = bigDataCacheReportType;
    }
}
