package com.ralredor.tvqrpolling.entity;

import java.util.Map;

/**
 * A QR login ticket as the server hands it out: the URL the QR code shows, the ticket polled for
 * the result, how often to poll (ms), the scan type and extra parameters for the request.
 */
public class UrlInfo {

    private String url;

    private String ticket;

    private long pollingTime;

    private String scanType;

    private Map<String, String> extra;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getPollingTime() {
        return pollingTime;
    }

    public void setPollingTime(long pollingTime) {
        this.pollingTime = pollingTime;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
