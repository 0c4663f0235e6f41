package com.ralredor.tvcore.riskuser.entity;

/**
 * One Wi-Fi network of the risk upload: its name and its BSSID (without colons).
 */
public class ScanWifiInfo {
    private String ssid;
    private String bssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
